/*
 * Shows the customer's main screen: a tab bar, a search field and one container,
 * R.id.fragment_main, whose content is swapped for each section. Every switch replaces the
 * container's fragment and pushes it onto the back stack under a tag. The static
 * SessionInfo.currentFragment string records which section is showing, and onBackPressed reads it
 * to choose where back goes. onCreate finds the views, shows the main menu, wires the tabs and
 * search, starts NotifService, and then checks the stored credentials again, closing the screen if
 * the account is no longer active.
 */
package com.ralrovex.elcaptain;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrovex.elcaptain.Fragments.AccountFragment;
import com.ralrovex.elcaptain.Fragments.MainMenuFragment;
import com.ralrovex.elcaptain.Fragments.MenusFragment;
import com.ralrovex.elcaptain.Fragments.NotificationFragment;
import com.ralrovex.elcaptain.Fragments.OrdersFragment;
import com.ralrovex.elcaptain.Fragments.StoresFragment;
import com.ralrovex.elcaptain.Models.Client;
import com.ralrovex.elcaptain.Models.SessionInfo;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;
import com.ralrovex.elcaptain.Retrofit.RequestListener;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.ralrovex.elcaptain.Services.NotifService;
import com.google.android.material.tabs.TabLayout;

public class HomeActivity extends AppCompatActivity {
    ApiSelect apiSelect=new ApiSelect();
    SearchView searchView;
    TextView txtTitle;
    TabLayout tabLayout;
    /**
     * font is the regular asset face, used for the search text and the title; font2 is the bold
     * face, applied to every tab label.
     */
    Typeface font, font2;
    /**
     * Created in onCreate before any other step, because the startup login reads the stored user
     * name and password from it.
     */
    MemoryStorage memoryStorage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        memoryStorage=new MemoryStorage(this);
        // initComponents must run before initTabControl, which uses the tabLayout, searchView and
        // font2 that it assigns.
        initComponents();
        navigateTo(new MainMenuFragment(),"home");
        initTabControl();
        //start service
        Intent notifServiceIntent=new Intent(this, NotifService.class);
        try{
            // startForegroundService exists only from API 26 (O), so older releases use
            // startService; any exception from either call is caught and ignored, so onCreate
            // still goes on to the login check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                startForegroundService(notifServiceIntent);
            }
            else
            {
                startService(notifServiceIntent);
            }
        }catch (Exception e){

        }
        //login
        clientLogin(memoryStorage.getUserName(), memoryStorage.getPassword());
    }

    /**
     * Sends the saved credentials again; a response with isActive false clears the stored user
     * name, id, name and password and finishes this activity, while a null or active response
     * leaves the session as it is.
     */
    private void clientLogin(String userName, String password) {
        apiSelect.clientLogin(this, userName, password, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                Client client=(Client) response;
                if(client!=null){
                    if(!client.isActive){
                        memoryStorage.setUserName("");
                        memoryStorage.setUserId(0);
                        memoryStorage.setName("");
                        memoryStorage.setPassword("");
                        finish();
                    }
                }

            }
        });
    }

    private void initTabControl() {
        // Gives each tab a custom TextView inflated from customtab, in the bold face at 12sp; this
        // has to be done once per tab because a custom view replaces the tab's default label.
        for(int i=0;i<tabLayout.getTabCount();i++)
        {
            TextView tabTextView=(TextView) LayoutInflater.from(this).inflate(R.layout.customtab,null);
            tabTextView.setTypeface(font2);
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            tabLayout.getTabAt(i).setCustomView(tabTextView);

        }
        // Submitting a query opens the store search; returning false in both callbacks leaves
        // SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                navigateToStoresFragment(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
               // Emptying the field, for example by deleting the last character of a query,
               // returns the container to the main menu.
               if(newText.length()==0) navigateTo(new MainMenuFragment(),"home");
                return false;
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position sets the section marker before navigating, so a later back press
                // can read it; positions 0 to 4 map to home, offers, orders, account and
                // notifications.
                switch (tab.getPosition()){
                    case 0:
                        SessionInfo.currentFragment="home";
                        navigateTo(new MainMenuFragment(),"home");
                        break;
                    case 1:
                        SessionInfo.currentFragment="offers";
                        // Offers reuse MenusFragment with the isoffers flag set to true and are
                        // committed with the same replace-and-push steps as navigateTo, under the
                        // tag offers.
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isoffers",true);
                        Fragment fragment=new MenusFragment();
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_main,fragment,"offers");
                        fragmentTransaction.addToBackStack("offers");
                        fragmentTransaction.commit();
                        break;
                    case 2:
                        SessionInfo.currentFragment="orders";
                        navigateTo(new OrdersFragment(),"orders");

                        break;
                    case 3:
                        SessionInfo.currentFragment="account";
                        navigateTo(new AccountFragment(),"account");
                        break;
                    case 4:
                       navigateTo(new NotificationFragment(),"notif");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Only the home tab reacts to being tapped again, so it can reload the main menu
                // after a search has replaced the container while that tab was still selected.
                if(tab.getPosition()==0) navigateTo(new MainMenuFragment(),"home");
            }
        });

    }

    /**
     * Hands the submitted text to StoresFragment as the searchQuery argument and marks the section
     * as search.
     */
    private void navigateToStoresFragment(String query) {
        SessionInfo.currentFragment="search";
        Fragment storesFragment = new StoresFragment();
        Bundle bundle=new Bundle();
        bundle.putString("searchQuery",query);
        storesFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_main,storesFragment,"search");
        fragmentTransaction.addToBackStack("search");
        fragmentTransaction.commit();
    }

    /**
     * The tag is used both as the fragment tag and as the back-stack entry name.
     */
    private void navigateTo(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_main,fragment,tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    private void initComponents() {
        font = Typeface.createFromAsset(getAssets(), "fonts/droid.ttf");
        font2 = Typeface.createFromAsset(getAssets(),"fonts/droidbold.ttf");

        searchView=findViewById(R.id.searchView);
        tabLayout=findViewById(R.id.tabLayout);
        txtTitle=findViewById(R.id.txtTitle);
        //set font
        TextView searchViewtextView = searchView.findViewById(R.id.search_src_text);
        searchViewtextView.setTypeface(font);

        txtTitle.setTypeface(font);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.appbar_menu_items,menu);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {

        Log.d("here",SessionInfo.currentFragment);
        // When the main menu is showing, back closes the activity instead of popping the back
        // stack that every navigation has added to.
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_main) instanceof MainMenuFragment){
            finish();
        }
        else if(SessionInfo.currentFragment.equals("stores")){
            SessionInfo.currentFragment="home";
            navigateTo(new MainMenuFragment(),"home");
            // Moves the tab highlight back to the home tab to match the content now shown.
            tabLayout.getTabAt(0).select();
        }
        else if(SessionInfo.currentFragment.equals("menus")){
            // Example: with the marker at menus, back rebuilds StoresFragment for
            // SessionInfo.currentcategory and sets the marker to stores, so the next back press
            // goes to the home tab.
            SessionInfo.currentFragment="stores";


            StoresFragment storesFragment = new StoresFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("category",SessionInfo.currentcategory);
            storesFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_main,storesFragment,"stores");
            fragmentTransaction.addToBackStack("stores");
            fragmentTransaction.commit();
        }
        else if(SessionInfo.currentFragment.equals("orderdetail")){
            SessionInfo.currentFragment="orders";
            navigateTo(new OrdersFragment(),"orders");
        }
        else {
            // Any other marker, such as orders, account or search, falls back to the default back
            // behaviour.
            super.onBackPressed();
        }

    }
}
