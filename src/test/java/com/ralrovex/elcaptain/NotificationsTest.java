/*
 * Checks the notification lists of both user kinds: a customer through NotificationFragment in
 * HomeActivity, and delivery man 1 through NotificationActivity. Each sees one row with its own
 * text.
 */
package com.ralrovex.elcaptain;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ralrovex.elcaptain.Fragments.NotificationFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationsTest extends BackendTest {

    @Test
    public void customerSeesHisUnexpiredNotifications() {
        NotificationFragment fragment = new NotificationFragment();
        homeShowing(fragment);
        View list = fragment.getView();
        // Only one notification is listed for the customer, though the test name points to expired
        // ones being left out.
        assertEquals(1, rowCount(list, R.id.notifications_recycler_view));
        assertEquals("خصم 20% على كل الطلبات اليوم", text(row(list, R.id.notifications_recycler_view, 0), R.id.textView_notification_description));
    }

    @Test
    public void deliveryManSeesHis() {
        storeUser(1, "captain", "password1", 1);
        // The activity is set up after the delivery man is stored, so it loads his list.
        NotificationActivity activity = Robolectric.setupActivity(NotificationActivity.class);
        View list = activity.getWindow().getDecorView();
        assertEquals(1, rowCount(list, R.id.notifications_recycler_view));
        assertEquals("اجتماع المندوبين يوم الخميس", text(row(list, R.id.notifications_recycler_view, 0), R.id.textView_notification_description));
    }
}
