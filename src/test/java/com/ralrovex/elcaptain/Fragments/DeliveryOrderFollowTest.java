/*
 * Drives the delivery man's DeliveryOrderFollow activity through an order's whole life. It checks
 * the screen's texts and map first. Then, using the button, it marks the order reached and
 * finishes it with the finishing code. A wrong code is tried first and leaves the state unchanged.
 * Last, it rates the customer. A second test shows that a special order built in the deliver
 * direction swaps the from/to roles on the screen.
 */
package com.ralrovex.elcaptain.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ralrovex.elcaptain.BackendTest;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


public class DeliveryOrderFollowTest extends BackendTest {

    /**
     * Logs in as delivery man 1 (type 1), starts the activity with the order id as the "orderId"
     * extra, and returns once the status text is filled, that is, once the order has loaded.
     */
    private DeliveryOrderFollow open(int orderId) {
        storeUser(1, "captain", "password1", 1);
        DeliveryOrderFollow follow = Robolectric.buildActivity(DeliveryOrderFollow.class,
                new Intent(RuntimeEnvironment.getApplication(), DeliveryOrderFollow.class).putExtra("orderId", orderId)).setup().get();
        waitFor(() -> text(follow.getWindow().getDecorView(), R.id.txtStatus).length() > 0);
        return follow;
    }

    private static Order order(int id) {
        // Reads the order back from the backend by id; get throws if no order has that id.
        return backend.orders().stream().filter(o -> o.Id == id).findFirst().get();
    }

    @Test
    public void showsTheOrderThenReachesFinishesWithTheCodeAndRatesTheCustomer() throws Exception {
        int id = placeOrder(1, 31.03, 30.47);
        DeliveryOrderFollow follow = open(id);
        View screen = follow.getWindow().getDecorView();
        assertEquals(" إلى : أحمد علي", text(screen, R.id.txtRepName));
        assertEquals(" من : مطعم الكابتن", text(screen, R.id.txtStoreName));
        assertEquals("العنوان : شارع الجمهورية", text(screen, R.id.txtAddress));
        // The building and floor line is compared as exact text, spacing included.
        assertEquals("عمارة رقم : 12        دور رقم : 3", text(screen, R.id.txtAddress2));
        assertEquals(" تليفون العميل : 01000000001", text(screen, R.id.txtPhone));
        assertTrue(text(screen, R.id.txtPrice).matches("سعر الأوردر : [0-9.]+ جنيه"));
        assertTrue(text(screen, R.id.txtDistance).matches("[0-9.]+ متر"));
        assertEquals("جاري التوصيل", text(screen, R.id.txtStatus));
        GoogleMap[] map = {null};
        ((SupportMapFragment) follow.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        assertEquals(2, map[0].getMarkers().size());

        click(follow, R.id.btnAccept);
        // The same button changes role after each step; its label is the only sign in the view
        // that the reached call came back.
        waitFor(() -> text(screen, R.id.btnAccept).equals("إنهاء الاوردر"));
        assertEquals(4, order(id).State);

        click(follow, R.id.btnAccept);
        Dialog finish = latestDialog();
        type(finish.findViewById(R.id.input).getRootView(), R.id.input, "1234");
        finish.findViewById(R.id.btnConfirm).performClick();
        Thread.sleep(300);
        waitFor(() -> true);
        // A wrong code such as 1234 is refused, so the order stays at state 4; the sleep gives any
        // reply time to land before the check.
        assertEquals(4, order(id).State);
        // The right code is (id * 15 + 7) * 17 + 5, the value the client's follow screen shows.
        type(finish.findViewById(R.id.input).getRootView(), R.id.input, "" + ((id * 15 + 7) * 17 + 5));
        finish.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> text(screen, R.id.btnAccept).equals("تقييم الأوردر"));
        // Finishing sets state 3, and the button turns into the rating button.
        assertEquals(3, order(id).State);

        click(follow, R.id.btnAccept);
        ((RatingBar) latestDialog().findViewById(R.id.ratingbar)).setRating(5);
        latestDialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> order(id).ClientRating == 5);
        int[] rating = {-1};
        new ApiSelect().ClientRatingGet(follow, 1, r -> rating[0] = r);
        waitFor(() -> rating[0] == 5);
    }

    @Test
    public void deliveringForAnotherPersonShowsWhereTo() {
        // A special order in the "deliver" direction (AdditionalNotes "1"), as SpecialOrderFragment builds it.
        Order order = new Order();
        order.ClientId = 1;
        order.FromLatitude = 31.035;
        order.FromLongitude = 30.469;
        order.ToLatitude = 31.03;
        order.ToLongitude = 30.47;
        order.AdditionalNotes = "1";
        order.OtherPerson = "سامي";
        order.Phone = "01099999999";
        order.Address = "شارع السوق";
        order.NearestMonument = "الجامع";
        // Address2 holds building and floor joined by '#', so "3#2" shows as building 3, floor 2.
        order.Address2 = "3#2";
        order.State = 1;
        new ApiCreate().orderSpecialCreate(RuntimeEnvironment.getApplication(), order, response -> { });
        waitFor(() -> backend.orders().size() == 1);
        int id = backend.orders().get(0).Id;
        View screen = open(id).getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtStoreName2).getVisibility());
        assertEquals(" إلى : سامي / 01099999999\nشارع السوق / الجامع\nعمارة رقم : 3       دور رقم : 2", text(screen, R.id.txtStoreName2));
        // In this direction the client is shown as the origin, while for a normal order the same
        // field names the client as the destination.
        assertEquals(" من : أحمد علي", text(screen, R.id.txtRepName));
    }
}
