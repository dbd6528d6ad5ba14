package com.ralrovex.elcaptain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.elcaptain.Fragments.ClientOrderFollow;
import com.ralrovex.elcaptain.Models.Order;
import com.ralrovex.elcaptain.Retrofit.ApiCreate;
import com.ralrovex.elcaptain.Services.MemoryStorage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

/** Runs the app's screens against the backend stand-in, reached through the JVM's HTTP proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static Backend backend;
    /** Drives the HomeActivity that homeShowing made, so a test can send it to the background. */
    protected static ActivityController<HomeActivity> homeController;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new Backend();
            backend.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @Before
    public void resetBackend() throws Exception {
        backend.reset();
    }

    /**
     * Runs the main looper, where Retrofit and Picasso deliver, until the condition holds. The clock
     * moves on too, so that delayed messages of background loopers (Picasso's batches) come due.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity intent the activity started, past its permission requests; null if none. */
    protected static Intent nextStarted(Activity from) {
        Intent next;
        do next = shadowOf(from).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Waits for the activity to start another one, checks its class, and returns its intent. */
    protected static Intent waitForStarted(Activity from, Class<?> expected) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(from)) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    protected static void storeUser(int id, String username, String password, int type) {
        MemoryStorage storage = new MemoryStorage(RuntimeEnvironment.getApplication());
        storage.setUserId(id);
        storage.setUserName(username);
        storage.setPassword(password);
        storage.setType(type);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Turns on both location providers and grants the location permissions the map screens ask for. */
    protected static void enableLocation() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A tap on the map surface, at a fraction of its width and height (0.5, 0.5 is the camera target). */
    protected static void tapMap(Fragment map, float fx, float fy) {
        View surface = map.getView();
        float x = surface.getWidth() * fx, y = surface.getHeight() * fy;
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Types into the places search box and presses search. */
    protected static void search(Fragment places, String text) {
        EditText box = places.getView().findViewById(R.id.places_autocomplete_search_input);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** HomeActivity for the seeded customer, with the given fragment placed in fragment_main. */
    protected static HomeActivity homeShowing(Fragment fragment) {
        storeUser(1, "ahmed", "password1", 0);
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        waitFor(() -> true);
        if (fragment != null) {
            home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commitNow();
        }
        return home;
    }

    protected static Fragment shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
    }

    /** Waits for the list's adapter, lays the list out, and returns the row at the position. */
    protected static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static int rowCount(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getItemCount();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Places an order for the seeded customer through the app's ApiCreate, and returns its id. */
    protected static int placeOrder(Integer storeId, double toLat, double toLng) {
        Order order = new Order();
        order.ClientId = 1;
        order.StoreId = storeId;
        order.FromLatitude = 31.04;
        order.FromLongitude = 30.465;
        order.ToLatitude = toLat;
        order.ToLongitude = toLng;
        order.Details = "طلب";
        order.State = 1;
        int before = backend.orders().size();
        new ApiCreate().orderCreate(RuntimeEnvironment.getApplication(), order, response -> { });
        waitFor(() -> backend.orders().size() > before);
        return backend.orders().get(before).Id;
    }

    /** Waits for the follow screen and returns the order it shows, as the stand-in holds it. */
    protected static Order followed(HomeActivity home) {
        waitFor(() -> shown(home) instanceof ClientOrderFollow);
        int id = shown(home).getArguments().getInt("orderId");
        return backend.orders().stream().filter(o -> o.Id == id).findFirst().get();
    }

    /** ClientOrderFollow on the order, placed in fragment_main, once it shows the order's state. */
    protected static View follow(HomeActivity home, int orderId) {
        ClientOrderFollow fragment = new ClientOrderFollow();
        Bundle args = new Bundle();
        args.putInt("orderId", orderId);
        fragment.setArguments(args);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commitNow();
        View view = fragment.getView();
        waitFor(() -> text(view, R.id.txtStatus).length() > 0);
        return view;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
