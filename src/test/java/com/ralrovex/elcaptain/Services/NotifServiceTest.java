package com.ralrovex.elcaptain.Services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ralrovex.elcaptain.BackendTest;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;

public class NotifServiceTest extends BackendTest {
    private ServiceController<NotifService> service;

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private String shownText() {
        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1).extras.getString(Notification.EXTRA_TEXT);
    }

    /** Another round of the service's checks (each start schedules one at once); returns what it posted, or null. */
    private String round() throws Exception {
        notifications().cancelAll();
        service.startCommand(0, 1);
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end && shownText() == null) waitFor(() -> true);
        return shownText();
    }

    @After
    public void stopTimer() throws Exception {
        Field timer = NotifService.class.getDeclaredField("subscriptionTimer");
        timer.setAccessible(true);
        ((Timer) timer.get(service.get())).cancel();
    }

    @Test
    public void customerGetsEachNotificationAndHisArrivalOnce() throws Exception {
        storeUser(1, "ahmed", "password1", 0);
        service = Robolectric.buildService(NotifService.class).create();
        assertEquals("خصم 20% على كل الطلبات اليوم", round());
        assertEquals("-1", new MemoryStorage(RuntimeEnvironment.getApplication()).getNotified());
        assertEquals(null, round());

        int id = placeOrder(1, 31.03, 30.47);
        new ApiCreate().OrderReached(null, id, response -> { });
        waitFor(() -> backend.orders().get(0).State == 4);
        assertEquals("تم وصول مندوب الأوردر الخاص بك ", round());
        assertEquals(null, round());
    }

    @Test
    public void aNewStartReplacesTheChecksOfTheOldOne() throws Exception {
        storeUser(1, "ahmed", "password1", 0);
        service = Robolectric.buildService(NotifService.class).create();
        service.startCommand(0, 1);
        service.startCommand(0, 2);
        Thread.sleep(500);
        int before = backend.hits("select/notifGet");
        // The checks come every 10 seconds.
        Thread.sleep(10000);
        assertEquals(before + 1, backend.hits("select/notifGet"));
    }

    @Test
    public void deliveryManGetsEachNewOrderOnceAndSendsHisLocation() throws Exception {
        storeUser(1, "captain", "password1", 1);
        enableLocation();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.0411);
        here.setLongitude(30.4622);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        service = Robolectric.buildService(NotifService.class).create();
        assertEquals("اجتماع المندوبين يوم الخميس", round());
        waitFor(() -> backend.deliveryMen().get(0).Latitude == 31.0411);
        assertEquals(30.4622, backend.deliveryMen().get(0).Longitude, 1e-9);

        placeOrder(1, 31.03, 30.47);
        assertEquals("تم إضافة أوردر جديد خاص بأحمد علي", round());
        assertEquals(null, round());
    }
}
