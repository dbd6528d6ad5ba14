/*
 * Drives the client's order-follow screen: each test places an order with placeOrder, shows
 * HomeActivity, opens the screen with follow, and checks its texts as ApiCreate calls move the
 * order between states. The first test covers the live status, the map intent and the invoice
 * dialog. The second shows that a screen taken off the container stops refreshing. The third rates
 * the delivery man of a finished free-delivery order.
 */
package com.ralrovex.elcaptain.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.fragment.app.Fragment;

import com.ralrovex.elcaptain.BackendTest;
import com.ralrovex.elcaptain.HomeActivity;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Retrofit.ApiSelect;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ClientOrderFollowTest extends BackendTest {

    @Test
    public void showsTheOrderAndFollowsItsState() {
        int id = placeOrder(1, 31.03, 30.47);
        HomeActivity home = homeShowing(null);
        View view = follow(home, id);
        assertEquals("جاري التوصيل", text(view, R.id.txtStatus));
        // The finishing code comes from the order id as (id * 15 + 7) * 17 + 5; for an id of 1
        // that is 22 * 17 + 5 = 379.
        assertEquals("كود إنهاء الأوردر : " + ((id * 15 + 7) * 17 + 5), text(view, R.id.txtOrderCode));
        assertEquals("اسم المندوب : محمود المندوب", text(view, R.id.txtRepName));
        assertEquals(" من : مطعم الكابتن", text(view, R.id.txtStoreName));
        assertTrue(text(view, R.id.txtPrice).matches(" سعر الأوردر : [0-9.]+ جنيه"));

        new ApiCreate().OrderReached(home, id, response -> { });
        // OrderReached sets state 4, but the screen shows it only after its own refresh, so the
        // test polls instead of asserting at once.
        waitFor(() -> text(view, R.id.txtStatus).equals("لقد وصلت"));

        view.findViewById(R.id.btnShowTrack).performClick();
        Intent track = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, track.getAction());
        // The destination in the link is the point passed to placeOrder, 31.03,30.47.
        assertEquals("http://maps.google.com/maps?saddr=31.04,30.465&daddr=31.03,30.47", track.getDataString());

        // No invoice photographed yet: the stand-in answers 404 and the dialog shows the placeholder (48 px).
        view.findViewById(R.id.btnInvoice).performClick();
        ImageView invoice = latestDialog().findViewById(R.id.ivInvoice);
        waitFor(() -> invoice.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) invoice.getDrawable()).getBitmap().getWidth() == 48);
    }

    @Test
    public void leftScreenStopsRefreshing() throws Exception {
        int id = placeOrder(1, 31.03, 30.47);
        HomeActivity home = homeShowing(null);
        View view = follow(home, id);
        // The replaced fragment's view stays readable after it is detached, so any later change in
        // its status text would show a refresh that outlived the screen.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, new Fragment()).commitNow();
        new ApiCreate().OrderReached(home, id, response -> { });
        waitFor(() -> backend.orders().get(0).State == 4);
        // The refresh comes every 5 seconds.
        Thread.sleep(6000);
        waitFor(() -> true);
        Thread.sleep(300);
        waitFor(() -> true);
        // After more than one refresh period, the detached view still holds the status from before
        // OrderReached.
        assertEquals("جاري التوصيل", text(view, R.id.txtStatus));
    }

    @Test
    public void freeStoreAndFinishedOrderIsRatedByTheCustomer() {
        int id = placeOrder(2, 31.03, 30.47);
        // Finishing before the screen opens makes it load state 3 directly, which shows the rating
        // button.
        new ApiCreate().OrderFinish(RuntimeEnvironment.getApplication(), id, response -> { });
        waitFor(() -> backend.orders().get(0).State == 3);
        View view = follow(homeShowing(null), id);
        assertEquals("تم الانتهاء", text(view, R.id.txtStatus));
        assertEquals("توصيل مجاني", text(view, R.id.txtPrice));
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnAccept).getVisibility());

        view.findViewById(R.id.btnAccept).performClick();
        ((RatingBar) latestDialog().findViewById(R.id.ratingbar)).setRating(4);
        latestDialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> backend.orders().get(0).DeliveryManRating == 4);
        // A one-element array lets the callback store the result; -1 is no rating used here, so
        // the wait ends only when the read-back arrives.
        int[] rating = {-1};
        new ApiSelect().DeliveryManRatingGet(RuntimeEnvironment.getApplication(), 1, r -> rating[0] = r);
        waitFor(() -> rating[0] == 4);
    }
}
