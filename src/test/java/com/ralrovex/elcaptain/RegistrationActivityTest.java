/*
 * Drives RegistrationActivity. fill types all form fields with one password and its confirmation.
 * The tests check that each validation step gives its own toast in turn. A point is picked in
 * MapsActivity2 and its result fed back, after which registration logs the new client in. A
 * username already taken starts nothing.
 */
package com.ralrovex.elcaptain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ralrovex.elcaptain.Models.Enums.EnumCity;
import com.ralrovex.elcaptain.Services.MemoryStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegistrationActivityTest extends BackendTest {

    private void fill(RegistrationActivity activity, String password, String confirm) {
        type(activity.getWindow().getDecorView(), R.id.editText_register_userName, "mona");
        type(activity.getWindow().getDecorView(), R.id.editText_register_password, password);
        type(activity.getWindow().getDecorView(), R.id.editText_register_confirmPassword, confirm);
        type(activity.getWindow().getDecorView(), R.id.editText_register_name, "منى حسن");
        type(activity.getWindow().getDecorView(), R.id.editText_register_phone1, "01000000009");
        type(activity.getWindow().getDecorView(), R.id.editText_register_address1, "شارع المدارس");
        type(activity.getWindow().getDecorView(), R.id.apartment_no, "7");
        type(activity.getWindow().getDecorView(), R.id.editText_register_floor_no, "2");
        type(activity.getWindow().getDecorView(), R.id.editText_register_nearestMonument, "المدرسة");
    }

    @Test
    public void eachCheckHasItsToast() {
        enableLocation();
        RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
        click(activity, R.id.btnConfirm);
        // The required-fields toast also asks for a password of at least 8 characters; "password9"
        // has nine.
        assertEquals("من فضلك ادخل اسم مستخدم والاسم بالكامل والعنوان وأقرب علامة والدور على الأقل بالإضافة لكلمة مرور من 8 رموز على الأقل", ShadowToast.getTextOfLatestToast());
        fill(activity, "password9", "password8");
        click(activity, R.id.btnConfirm);
        assertEquals("كلمتي مرور غير متطابقتين", ShadowToast.getTextOfLatestToast());
        fill(activity, "password9", "password9");
        click(activity, R.id.btnConfirm);
        assertEquals("حدد موقعك من على الخريطة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointPickedOnTheMapRegistersAndLogsIn() {
        enableLocation();
        RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
        fill(activity, "password9", "password9");
        // The city text is mapped to an EnumCity value; this one becomes Cairo.
        type(activity.getWindow().getDecorView(), R.id.editText_register_city, "القاهرة");
        click(activity, R.id.btnGetLocation);
        // MapsActivity2 is not started by Robolectric on its own, so the test builds it from the
        // captured intent.
        Intent mapIntent = waitForStarted(activity, MapsActivity2.class);

        MapsActivity2 maps = Robolectric.buildActivity(MapsActivity2.class, mapIntent).setup().get();
        Fragment map = maps.getSupportFragmentManager().findFragmentById(R.id.map);
        waitFor(() -> true);
        tapMap(map, 0.5f, 0.5f);
        click(maps, R.id.btnGetLocation);
        Intent picked = shadowOf(maps).getResultIntent();
        // The result carries the picked point; a centre tap yields latitude 31.033518.
        assertEquals(31.033518, picked.getDoubleExtra("Lat", 0), 1e-6);
        // receiveResult hands the map's result back as if the system delivered it, which sets the
        // registration's location.
        shadowOf(activity).receiveResult(mapIntent, shadowOf(maps).getResultCode(), picked);

        click(activity, R.id.btnConfirm);
        waitForStarted(activity, HomeActivity.class);
        MemoryStorage storage = new MemoryStorage(activity);
        // The new client is the third one, so its id is 3 and it sits at index 2 of clients.
        assertEquals(3, storage.getUserId());
        assertEquals("mona", storage.getUserName());
        assertEquals(EnumCity.Cairo, backend.clients().get(2).City);
    }

    @Test
    public void takenUsernameIsRefused() throws Exception {
        RegistrationActivity activity = Robolectric.setupActivity(RegistrationActivity.class);
        fill(activity, "password9", "password9");
        type(activity.getWindow().getDecorView(), R.id.editText_register_userName, "ahmed");
        // Setting the coordinates directly skips the map, so the only failing check is the taken
        // username.
        activity.myLat = 31.03;
        activity.myLong = 30.47;
        click(activity, R.id.btnConfirm);
        Thread.sleep(500);
        waitFor(() -> true);
        // The refusal starts no activity; the sleep gives the request time to answer first.
        assertEquals(null, nextStarted(activity));
    }
}
