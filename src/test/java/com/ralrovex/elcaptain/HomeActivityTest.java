/*
 * Checks HomeActivity's navigation. On start it shows the main menu and starts NotifService. Each
 * tab opens its own fragment, and back returns from a tab to the menu and then finishes. A search
 * query lists matching stores, and a stored customer who is not active is logged out.
 */
package com.ralrovex.elcaptain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralrovex.elcaptain.Fragments.AccountFragment;
import com.ralrovex.elcaptain.Fragments.MainMenuFragment;
import com.ralrovex.elcaptain.Fragments.MenusFragment;
import com.ralrovex.elcaptain.Fragments.NotificationFragment;
import com.ralrovex.elcaptain.Fragments.OrdersFragment;
import com.ralrovex.elcaptain.Fragments.StoresFragment;
import com.ralrovex.elcaptain.Services.MemoryStorage;
import com.ralrovex.elcaptain.Services.NotifService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends BackendTest {

    @Test
    public void opensTheMenuStartsTheServiceAndEachTabOpensItsScreen() {
        enableLocation();
        HomeActivity home = homeShowing(null);
        assertTrue(shown(home) instanceof MainMenuFragment);
        assertEquals(NotifService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        Class<?>[] screens = {MainMenuFragment.class, MenusFragment.class, OrdersFragment.class, AccountFragment.class, NotificationFragment.class};
        // Tab 0 is already selected at start, so it is visited last, when selecting it is a real
        // change.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            tabs.getTabAt(i).select();
            assertEquals(screens[i], shown(home).getClass());
        }
        tabs.getTabAt(1).select();
        // The second tab opens MenusFragment in offers mode.
        assertTrue(shown(home).getArguments().getBoolean("isoffers"));
    }

    @Test
    public void backReturnsFromATabAndLeavesFromTheMenu() {
        HomeActivity home = homeShowing(null);
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(3).select();
        assertTrue(shown(home) instanceof AccountFragment);
        home.onBackPressed();
        assertTrue(shown(home) instanceof MainMenuFragment);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void searchListsTheStoresWhoseNameHoldsTheText() {
        HomeActivity home = homeShowing(null);
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("بيتزا", true);
        assertTrue(shown(home) instanceof StoresFragment);
        RecyclerView list = shown(home).getView().findViewById(R.id.stores_recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Only one store's name contains the query.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deactivatedCustomerIsLoggedOut() {
        storeUser(2, "stopped", "password2", 0);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        waitFor(home::isFinishing);
        // The stored user id is reset to 0 when the account is refused.
        assertEquals(0, new MemoryStorage(home).getUserId());
    }
}
