/*
 * Drives MenusFragment, the screen that orders from a store's menu or from a chosen offer, inside
 * HomeActivity. Helpers build the fragment's arguments and type the order details. The order
 * button then shows a dialog whose positive button sends to the registered address and whose
 * negative button opens the map for another place. Each path is checked through the order that
 * followed reads back once the follow screen opens.
 */
package com.ralrovex.elcaptain.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.BackendTest;
import com.ralrovex.elcaptain.HomeActivity;
import com.ralrovex.elcaptain.MapsActivity;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenusFragmentTest extends BackendTest {

    /**
     * Turns location on before the fragment starts, then calls rowCount only for its effect of
     * reaching the loaded list; the count is dropped.
     */
    private HomeActivity menus(Bundle args) {
        enableLocation();
        MenusFragment fragment = new MenusFragment();
        fragment.setArguments(args);
        HomeActivity home = homeShowing(fragment);
        rowCount(home.findViewById(R.id.fragment_main), R.id.stores_recycler_view);
        return home;
    }

    /**
     * The keys "storeId", "lat" and "long" are the ones the fragment reads for the store and its
     * position.
     */
    private static Bundle store(int id, double lat, double lng) {
        Bundle args = new Bundle();
        args.putInt("storeId", id);
        args.putDouble("lat", lat);
        args.putDouble("long", lng);
        return args;
    }

    private void order(HomeActivity home, String details, int button) {
        type(home.findViewById(R.id.fragment_main), R.id.txtOrder, details);
        home.findViewById(R.id.btnOrder).performClick();
        // A button of 0 means no dialog is expected; the DialogInterface button constants are all
        // negative, so 0 never matches one.
        if (button != 0) ((AlertDialog) latestDialog()).getButton(button).performClick();
    }

    @Test
    public void emptyDetailsOnlyToast() {
        HomeActivity home = menus(store(1, 31.04, 30.465));
        order(home, "", 0);
        assertEquals("من فضلك ادخل تفاصيل الاوردر", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredAddressOrderOpensItsFollowScreen() throws Exception {
        enableLocation();
        HomeActivity home = homeShowing(null);
        // A login that brings no client leaves the registered address unknown.
        storeUser(1, "ahmed", "wrong", 0);
        MenusFragment fragment = new MenusFragment();
        fragment.setArguments(store(1, 31.04, 30.465));
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commitNow();
        Thread.sleep(300);
        waitFor(() -> true);
        order(home, "2 كيلو كفتة", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // With no registered point, the positive button only asks the user to pick a place on the
        // map.
        assertEquals("من فضلك حدد موقعك من الخريطة", ShadowToast.getTextOfLatestToast());

        // A fresh home runs the same order, and this time it goes through to the follow screen.
        home = menus(store(1, 31.04, 30.465));
        order(home, "2 كيلو كفتة", DialogInterface.BUTTON_POSITIVE);
        // The app goes to the background while the order is sent.
        homeController.pause().stop();
        Order order = followed(home);
        assertEquals(Integer.valueOf(1), order.StoreId);
        assertEquals("2 كيلو كفتة", order.Details);
        // The destination is client 1's registered latitude, 31.035.
        assertEquals(31.035, order.ToLatitude, 1e-9);
        assertEquals(1, order.ClientId);
    }

    @Test
    public void anotherPlaceIsPickedOnTheMapInsideDamanhour() {
        HomeActivity home = menus(store(3, 31.036, 30.472));
        order(home, "عصير مانجو", DialogInterface.BUTTON_NEGATIVE);
        // MapsActivity is shown as a fragment here, so shown can return it.
        assertTrue(shown(home) instanceof MapsActivity);
        Fragment maps = shown(home);
        Fragment map = maps.getChildFragmentManager().findFragmentById(R.id.map);
        Fragment places = maps.getChildFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        waitFor(() -> true);

        search(places, "31.2,29.9");
        tapMap(map, 0.5f, 0.5f);
        // A point outside the allowed area gets a toast, and no order is sent.
        assertEquals("برجاء تحديد نقطة داخل دمنهور", ShadowToast.getTextOfLatestToast());
        search(places, "31.03,30.48");
        tapMap(map, 0.5f, 0.5f);
        View form = maps.getView();
        type(form, R.id.editText_special_address, "شارع");
        home.findViewById(R.id.btnGetLocation).performClick();
        // The address alone is not enough; a nearest landmark must be given too.
        assertEquals("من فضلك ادخل موقعك وعنوانك واقرب علامة على الأقل", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editText_special_address, "شارع الجيش");
        type(form, R.id.editText_nearest, "بجوار البنك");
        type(form, R.id.editText_apartment_no, "5");
        type(form, R.id.editText_floor_no, "1");
        home.findViewById(R.id.btnGetLocation).performClick();
        homeController.pause().stop();

        Order order = followed(home);
        assertEquals(31.03, order.ToLatitude, 1e-9);
        assertEquals(30.48, order.ToLongitude, 1e-9);
        // Apartment 5 and floor 1 are stored as "5#1".
        assertEquals("5#1", order.Address2);
        assertEquals(Integer.valueOf(3), order.StoreId);
    }

    @Test
    public void offersNeedExactlyOneSelected() {
        Bundle args = new Bundle();
        args.putBoolean("isoffers", true);
        HomeActivity home = menus(args);
        View list = home.findViewById(R.id.fragment_main);
        // Offers mode lists three offers, each titled by its store and its menu.
        assertEquals(3, rowCount(list, R.id.stores_recycler_view));
        assertEquals("مطعم الكابتن / قائمة المشويات", text(row(list, R.id.stores_recycler_view, 0), R.id.textView_card_offer_store_title));
        order(home, "عرض", 0);
        assertEquals("من فضلك اختر عرض واحد للطلب", ShadowToast.getTextOfLatestToast());

        // Select the first offer, change one's mind, take the second.
        row(list, R.id.stores_recycler_view, 0).findViewById(R.id.llParent).performClick();
        // Tapping the image of the selected row clears the selection, so only row 1 ends up
        // chosen.
        row(list, R.id.stores_recycler_view, 0).findViewById(R.id.card_offer_image).performClick();
        row(list, R.id.stores_recycler_view, 1).findViewById(R.id.llParent).performClick();
        // The selected row, reused for an offer not selected, shows it unselected.
        RecyclerView recycler = list.findViewById(R.id.stores_recycler_view);
        RecyclerView.ViewHolder reused = recycler.findViewHolderForAdapterPosition(1);
        recycler.getAdapter().bindViewHolder(reused, 2);
        // Rebinding a holder decides its colour from the bound position alone, so a reused view
        // never keeps the selected look.
        assertEquals(0xff2d2d2d, ((TextView) reused.itemView.findViewById(R.id.textView_card_offer_store_title)).getCurrentTextColor());
        recycler.getAdapter().bindViewHolder(reused, 1);
        waitFor(() -> true);
        order(home, "بيتزا كبيرة", DialogInterface.BUTTON_POSITIVE);
        // The chosen offer belongs to store 2, so the order carries StoreId 2.
        assertEquals(Integer.valueOf(2), followed(home).StoreId);
    }
}
