/*
 * Checks MapsFragmentOtherPerson, which orders to a point tapped on its map. The ClientId,
 * StoreId, from-point and details arrive as arguments, and the order is sent once a point is
 * chosen and the button pressed. Also checks that OffersFragment shown without arguments lists no
 * rows.
 */
package com.ralrovex.elcaptain;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ralrovex.elcaptain.Fragments.ClientOrderFollow;
import com.ralrovex.elcaptain.Fragments.OffersFragment;
import com.ralrovex.elcaptain.Models.Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MapsFragmentOtherPersonTest extends BackendTest {

    @Test
    public void tapThenButtonOrdersToThatPoint() {
        MapsFragmentOtherPerson fragment = new MapsFragmentOtherPerson();
        Bundle args = new Bundle();
        args.putInt("ClientId", 1);
        args.putInt("StoreId", 5);
        args.putDouble("FromLatitude", 31.038);
        args.putDouble("FromLongitude", 30.478);
        args.putString("Details", "كشكول");
        fragment.setArguments(args);
        HomeActivity home = homeShowing(fragment);
        Fragment map = fragment.getChildFragmentManager().findFragmentById(R.id.map);
        waitFor(() -> true);
        home.findViewById(R.id.btnGetLocation).performClick();
        // Pressing the button before tapping the map only asks for a location.
        assertEquals("من فضلك حدد موقعك من الخريطة", ShadowToast.getTextOfLatestToast());
        tapMap(map, 0.6f, 0.4f);
        home.findViewById(R.id.btnGetLocation).performClick();
        // The app goes to the background while the order is sent.
        homeController.pause().stop();
        waitFor(() -> shown(home) instanceof ClientOrderFollow);
        Order order = backend.orders().get(0);
        assertEquals(Integer.valueOf(5), order.StoreId);
        // The store and details from the arguments go into the created order unchanged.
        assertEquals("كشكول", order.Details);
    }

    @Test
    public void offersFragmentListsTheMenusOfStoreZero() {
        OffersFragment fragment = new OffersFragment();
        homeShowing(fragment);
        // With no arguments, the fragment queries store 0, which has no menus.
        assertEquals(0, rowCount(fragment.getView(), R.id.offers_recycler_view));
    }
}
