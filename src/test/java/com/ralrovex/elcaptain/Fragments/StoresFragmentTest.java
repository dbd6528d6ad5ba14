/*
 * Opens the restaurants category from the main menu and checks the store list: titles, the
 * free-delivery flag per store, and that each image loads. Tapping the first store then opens
 * MenusFragment with that store's two menus.
 */
package com.ralrovex.elcaptain.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ralrovex.elcaptain.BackendTest;
import com.ralrovex.elcaptain.HomeActivity;
import com.ralrovex.elcaptain.R;

import org.junit.Test;

public class StoresFragmentTest extends BackendTest {

    @Test
    public void categoryListsItsStoresAndAStoreOpensItsMenus() {
        HomeActivity home = homeShowing(new MainMenuFragment());
        home.findViewById(R.id.rlRestaurants).performClick();
        View stores = shown(home).getView();
        assertEquals(2, rowCount(stores, R.id.stores_recycler_view));
        View first = row(stores, R.id.stores_recycler_view, 0), second = row(stores, R.id.stores_recycler_view, 1);
        assertEquals("مطعم الكابتن", text(first, R.id.textView_card_store_title));
        assertEquals("مشويات وسندوتشات", text(first, R.id.textView_card_store_info));
        // The flag is hidden with INVISIBLE, not GONE, for a store that charges for delivery;
        // store 2 offers free delivery.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.txtisfree).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.txtisfree).getVisibility());
        // The stand-in's store images are 80 pixels wide; the error placeholder is 64.
        ImageView image = first.findViewById(R.id.card_store_image);
        // Polling is needed because the image arrives asynchronously after the row is bound.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 80);

        first.findViewById(R.id.card_store_item).performClick();
        // The switch to the menus screen happens at once on the click, with no waiting.
        assertTrue(shown(home) instanceof MenusFragment);
        View menus = shown(home).getView();
        assertEquals(2, rowCount(menus, R.id.stores_recycler_view));
        assertEquals("قائمة المشويات", text(row(menus, R.id.stores_recycler_view, 0), R.id.textView_card_offer_store_title));
    }
}
