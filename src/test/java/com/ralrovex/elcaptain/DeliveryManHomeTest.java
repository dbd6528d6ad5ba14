/*
 * Walks one delivery man through DeliveryManHome against the test backend. It checks the
 * NotifService start and that the switch takes the stored online status. It then checks the order
 * list, the details and notifications actions, and two switch toggles compared with the backend's
 * record.
 */
package com.ralrovex.elcaptain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Switch;

import com.ralrovex.elcaptain.Fragments.DeliveryOrderFollow;
import com.ralrovex.elcaptain.Services.NotifService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DeliveryManHomeTest extends BackendTest {

    @Test
    public void switchListOrdersAndNotifications() {
        int id = placeOrder(1, 31.03, 30.47);
        // Stored after the order is placed; the home screen's requests read this id.
        storeUser(1, "captain", "password1", 1);
        DeliveryManHome home = Robolectric.setupActivity(DeliveryManHome.class);
        assertEquals(NotifService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        Switch online = home.findViewById(R.id.switchOnline);
        // The backend's record starts online, so the switch turns on once the status reply
        // arrives.
        waitFor(online::isChecked);

        View list = home.getWindow().getDecorView();
        // Exactly one row, the order placed above.
        assertEquals(1, rowCount(list, R.id.orders_recycler_view));
        View row = row(list, R.id.orders_recycler_view, 0);
        assertEquals("أحمد علي", text(row, R.id.txtClientName));
        assertEquals("أوردر رقم : " + id, text(row, R.id.textView_order_deliveryman_name));
        row.findViewById(R.id.btnDetails).performClick();
        // The details button starts DeliveryOrderFollow with the order id in the "orderId" extra.
        assertEquals(id, waitForStarted(home, DeliveryOrderFollow.class).getIntExtra("orderId", 0));
        click(home, R.id.btnNotifications);
        waitForStarted(home, NotificationActivity.class);

        // The click turns the switch off and the listener sends 0; the backend's flag turning
        // false proves the request arrived.
        online.performClick();
        waitFor(() -> !backend.deliveryMen().get(0).isOnline);
        assertFalse(online.isChecked());
        online.performClick();
        waitFor(() -> backend.deliveryMen().get(0).isOnline);
        assertTrue(online.isChecked());
    }
}
