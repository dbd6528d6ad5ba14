/*
 * Shows the account screen and wires up its actions. After the layout is inflated, onViewCreated
 * calls initComponents to find views and attach click handlers, then OverrideFonts applies the
 * asset font to every text view under the root layout. That order matters because OverrideFonts
 * uses the font and parent fields that initComponents sets. The name shown on screen comes from
 * MemoryStorage.
 */
package com.ralrovex.elcaptain.Fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrovex.elcaptain.LoginActivity;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Services.MemoryStorage;

public class AccountFragment extends Fragment {

    LinearLayout parent ;
    Typeface font;
    MemoryStorage memoryStorage;
    TextView txtShare;
    TextView txtRate;
    TextView txtLogout;
    TextView txtContact;
    TextView txtName;
    TextView txtEdit;
    ImageView ivProfile;

    public AccountFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_account, container, false);
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponents(view);
        OverrideFonts(parent);
    }

    private void initComponents(View view) {
        // This needs the fragment to be attached, since getActivity() returns null otherwise; the
        // same holds for every handler below that calls it.
        memoryStorage = new MemoryStorage(getActivity());
        font = Typeface.createFromAsset(getActivity().getAssets(),"fonts/droid.ttf");
        parent = view.findViewById(R.id.parent);
        txtLogout = view.findViewById(R.id.tvLogout);
        txtEdit = view.findViewById(R.id.tvEdit);
        txtContact = view.findViewById(R.id.tvUserGuide);
        txtShare = view.findViewById(R.id.tvShare);
        txtRate = view.findViewById(R.id.tvRate);
        txtName = view.findViewById(R.id.tvName);

        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout resets the stored name to empty and the user id to 0, starts the login
                // screen, and finishes the current activity so that back navigation does not
                // return to it.
                memoryStorage.setName("");
                memoryStorage.setUserId(0);
                getActivity().startActivity( new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();



            }
        });


        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "الكابتن للطلبات");
                // The share text is the message followed directly by the store link with this
                // app's package name appended; the chooser lets the user pick the target app.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "جرب الكابتن : أفضل تطبيق لتوصيل الطلباتhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });


        txtRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this package's store listing as a view intent; if no installed app handles
                // the link, startActivity throws ActivityNotFoundException.
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW,Uri.parse( "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                startActivity(appStoreIntent);
            }
        });


        txtContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUsFragment contactUsFragment = new ContactUsFragment();
                // The contact screen replaces whatever is in the main container without a back
                // stack entry, so pressing back does not restore the account screen.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_main,contactUsFragment)
                        .commit();
            }
        });

        // The name is read once when the view is created, so later changes appear only after the
        // view is created again.
        txtName.setText(memoryStorage.getName());

        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity( new Intent(getActivity(), ClientEditFragment.class));
            }
        });
    }

    /**
     * Walks the view tree depth-first: text views, including subclasses such as buttons, get the
     * font, nested view groups are recursed into, and other views are skipped. An empty group does
     * nothing.
     */
    void OverrideFonts(final ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            final View child = v.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(font);
            } else if (child instanceof ViewGroup) {
                OverrideFonts((ViewGroup) child);
            }
        }


    }


}
