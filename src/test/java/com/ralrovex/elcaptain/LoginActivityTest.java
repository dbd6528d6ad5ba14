/*
 * Drives LoginActivity with the accounts the backend holds. A customer reaches HomeActivity and a
 * delivery man reaches DeliveryManHome, each with id, name and type stored in MemoryStorage.
 * Stopped or unknown accounts get toasts, and a too-short password sends nothing.
 */
package com.ralrovex.elcaptain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.ralrovex.elcaptain.Services.MemoryStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTest {

    /**
     * Sets up a fresh activity per call, fills both fields and clicks login; it does not wait for
     * the reply.
     */
    private LoginActivity login(String username, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.editText_login_userName)).setText(username);
        ((EditText) activity.findViewById(R.id.editText_login_password)).setText(password);
        click(activity, R.id.button_login_login);
        return activity;
    }

    @Test
    public void customerReachesHomeWithHisAccountStored() {
        LoginActivity activity = login("ahmed", "password1");
        waitForStarted(activity, HomeActivity.class);
        MemoryStorage storage = new MemoryStorage(activity);
        assertEquals(1, storage.getUserId());
        assertEquals("أحمد علي", storage.getName());
        // Type 0 marks a customer; the delivery man below stores 1.
        assertEquals(0, storage.getType());
    }

    @Test
    public void deliveryManFallsThroughToHisHome() {
        LoginActivity activity = login("captain", "password1");
        waitForStarted(activity, DeliveryManHome.class);
        assertEquals(1, new MemoryStorage(activity).getType());
    }

    @Test
    public void inactiveAndUnknownAccountsAreRefusedWithToasts() {
        login("stopped", "password2");
        waitFor(() -> "تم إيقاف هذا الحساب".equals(ShadowToast.getTextOfLatestToast()));
        // The second refusal has the same text as the first, so only a toast count of 2 shows it
        // arrived.
        login("oldcaptain", "password2");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("تم إيقاف هذا الحساب", ShadowToast.getTextOfLatestToast());
        login("nobody", "password9");
        waitFor(() -> "اسم مستخدم أو كلمة مرور غير صالحة".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shortPasswordSendsNothing() throws Exception {
        // "short" has five characters, and the activity rejects it before any request.
        LoginActivity activity = login("ahmed", "short");
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
        // No toast is shown either, so the check fails silently from the user's view.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
