/*
 * Shows the main menu of store categories and moves to the matching list on tap. onViewCreated
 * records a marker in SessionInfo, looks up the tiles, wires their listeners and applies the font
 * across the layout. Five tiles open a StoresFragment with the category's enum ordinal as its
 * argument, while the special tile opens SpecialOrderFragment instead. Both swaps replace the
 * content of fragment_main and go on the back stack, so Back returns to this menu.
 */
package com.ralrovex.elcaptain.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrovex.elcaptain.Models.Enums.EnumStoreCategory;
import com.ralrovex.elcaptain.Models.SessionInfo;
import com.ralrovex.elcaptain.R;

public class MainMenuFragment extends Fragment {
    RelativeLayout rlRestaurants;
    RelativeLayout rlDrinks;
    RelativeLayout rlLiberaries;
    RelativeLayout rlSpecial;
    RelativeLayout rlStores;
    RelativeLayout rlPharmacies;
    LinearLayout parent;
    Typeface font;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_menu, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SessionInfo.currentFragment="stores";

        // Must run before the next two calls: initEvents needs the tiles, and OverrideFonts needs
        // parent and font, all set here.
        initComponents(view);

        initEvents();

        OverrideFonts(parent);
    }

    private void initEvents() {
        rlRestaurants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ordinal depends on the enum's declaration order, so reordering
                // EnumStoreCategory changes the number StoresFragment receives.
                navigateToStoresFragment(EnumStoreCategory.Restaurants.ordinal(), "restaurants");
            }
        });

        rlDrinks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToStoresFragment(EnumStoreCategory.Drinks.ordinal(), "restaurants");
            }
        });

        rlStores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToStoresFragment(EnumStoreCategory.Stores.ordinal(), "restaurants");
            }
        });

        rlLiberaries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToStoresFragment(EnumStoreCategory.Library.ordinal(), "restaurants");
            }
        });

        rlPharmacies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToStoresFragment(EnumStoreCategory.Pharmacies.ordinal(), "restaurants");
            }
        });

        rlSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToSpecialOrderFragment();
            }
        });
    }

    private void navigateToSpecialOrderFragment() {
        SpecialOrderFragment fragment = new SpecialOrderFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_main, fragment, "specialorder");
        // Adding to the back stack lets Back pop the special order screen and restore this menu.
        ft.addToBackStack("specialorder");
        ft.commit();
    }

    private void navigateToStoresFragment(int category, String tag) {
        StoresFragment fragment = new StoresFragment();
        // Supply data input as an argument.
        Bundle args = new Bundle();
        // StoresFragment receives the category number under the key "category".
        args.putInt("category", category);
        fragment.setArguments(args);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // The tag names both the fragment in the container and its back stack entry.
        ft.replace(R.id.fragment_main, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    private void initComponents(View view) {
        // Loads the font before OverrideFonts runs. Each time the view is created, the font is
        // loaded again from assets.
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/droid.ttf");

        parent = view.findViewById(R.id.parent);
        rlRestaurants = view.findViewById(R.id.rlRestaurants);
        rlSpecial = view.findViewById(R.id.rlSpecial);
        rlDrinks = view.findViewById(R.id.rlDrinks);
        rlLiberaries = view.findViewById(R.id.rlLiberaries);
        rlStores = view.findViewById(R.id.rlStores);
        rlPharmacies = view.findViewById(R.id.rlPharmacies);
    }

    /**
     * Recurses into nested groups and sets the font on every TextView, including buttons built on
     * it; other views are left unchanged.
     */
    void OverrideFonts(final ViewGroup v) {
        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(font);
            } else if (child instanceof ViewGroup) {
                OverrideFonts((ViewGroup) child);
            }
        }
    }
}
