/*
 * Drives the special-order form reached from the main menu's special tile. form fills every field
 * except the map point. The tests then tap the map and send, and read back the order the follow
 * screen opens with. The radio choice decides the direction: a map point becomes the destination
 * with AdditionalNotes "1", or the origin with "0". The client's registered point, 31.035, takes
 * the other end.
 */
package com.ralrovex.elcaptain.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralrovex.elcaptain.BackendTest;
import com.ralrovex.elcaptain.HomeActivity;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SpecialOrderFragmentTest extends BackendTest {

    private HomeActivity form() {
        HomeActivity home = homeShowing(new MainMenuFragment());
        home.findViewById(R.id.rlSpecial).performClick();
        waitFor(() -> shown(home) instanceof SpecialOrderFragment);
        View form = shown(home).getView();
        type(form, R.id.editText_special_userName, "سامي");
        type(form, R.id.editText_special_phone, "01099999999");
        type(form, R.id.editText_special_address, "شارع السوق");
        type(form, R.id.editText_special_details, "شنطة");
        type(form, R.id.editText_apartment_no, "3");
        type(form, R.id.editText_floor_no, "2");
        return home;
    }

    private Order send(HomeActivity home) {
        home.findViewById(R.id.button_add_student).performClick();
        return followed(home);
    }

    @Test
    public void checksThenDeliversToThePickedPlace() {
        HomeActivity home = form();
        // Sending before a point is tapped only shows the incomplete-data toast.
        home.findViewById(R.id.button_add_student).performClick();
        assertEquals("من فضلك ادخل جميع البيانات بشكل صحيح", ShadowToast.getTextOfLatestToast());
        Fragment map = shown(home).getChildFragmentManager().findFragmentById(R.id.map);
        tapMap(map, 0.5f, 0.5f);
        home.findViewById(R.id.rbFemale).performClick();
        Order order = send(home);
        assertEquals("1", order.AdditionalNotes);
        assertEquals(31.035, order.FromLatitude, 1e-9);
        // The centre tap yields latitude 31.033518; in this direction it becomes the destination.
        assertEquals(31.033518, order.ToLatitude, 1e-6);
        assertEquals("سامي", order.OtherPerson);
        // A special order has no store.
        assertEquals(null, order.StoreId);
    }

    @Test
    public void getBringsFromThePickedPlaceToTheCustomer() {
        HomeActivity home = form();
        tapMap(shown(home).getChildFragmentManager().findFragmentById(R.id.map), 0.5f, 0.5f);
        home.findViewById(R.id.button_add_student).performClick();
        // The app goes to the background while the order is sent.
        homeController.pause().stop();
        Order order = followed(home);
        assertEquals("0", order.AdditionalNotes);
        // With the default radio choice the tapped point is the origin and the client's point is
        // the destination.
        assertEquals(31.033518, order.FromLatitude, 1e-6);
        assertEquals(31.035, order.ToLatitude, 1e-9);
    }
}
