/*
 * Shows a contact screen with a single link to a social page. The view is inflated, the link gets
 * the custom font and a click handler, and the fragment itself handles the clicks. A tap tries the
 * Facebook app first, then a browser, and shows a toast if neither can open the page. A static
 * helper also opens the phone dialer for a given number.
 */
package com.ralrovex.elcaptain.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralrovex.elcaptain.R;

public class ContactUsFragment extends Fragment implements View.OnClickListener {
    TextView txtFacebook;
    Typeface font;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_contact_us_fragment, container, false);

        initializeComponents(view);
        setTypeFace();

        return view;
    }

    private void initializeComponents(View view) {
        txtFacebook = view.findViewById(R.id.tv_facebook);
        txtFacebook.setOnClickListener(this);
    }

    private void setTypeFace() {
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");
        txtFacebook.setTypeface(font);
    }

    @Override
    public void onClick(View view) {
        // Only the facebook text view is wired to this listener; the id check keeps any other view
        // from triggering the link.
        if (view.getId() == R.id.tv_facebook) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "fb://page/100000000000001"));
                startActivity(intent);
            } catch (Exception e) {
                Log.d("error", e.getMessage());
                // Without the Facebook app the page opens in the browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000001")));
                } catch (Exception ex) {
                    Toast.makeText(getActivity(), "Please install a browser", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Uses ACTION_DIAL, so the dialer opens with the number ready and no call is placed. The given
     * context must be able to start an activity.
     */
    public static void MakeCall(Context context,String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", number, null));
        context.startActivity(intent);
    }
}
