/*
 * Exercises the customer's account screen and its edit screen against the test backend. The first
 * test opens AccountFragment in HomeActivity and follows each action by reading the intent it
 * starts or the fragment it shows: share, rate, edit, user guide, the social page with and without
 * an app to open it, a call, and logout. The second loads the profile into ClientEditFragment and
 * checks that mismatched passwords are refused. It then saves changed values and compares them
 * with the backend's client and the locally stored password.
 */
package com.ralrovex.elcaptain.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ralrovex.elcaptain.BackendTest;
import com.ralrovex.elcaptain.HomeActivity;
import com.ralrovex.elcaptain.LoginActivity;
import com.ralrovex.elcaptain.Models.Client;
import com.ralrovex.elcaptain.Models.Enums.EnumCity;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.Services.MemoryStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountFragmentTest extends BackendTest {

    @Test
    public void showsTheNameAndItsActionsOpenTheirScreens() {
        // The name is stored before the fragment is made, since storeUser inside homeShowing does
        // not set it.
        new MemoryStorage(RuntimeEnvironment.getApplication()).setName("أحمد علي");
        HomeActivity home = homeShowing(new AccountFragment());
        assertEquals("أحمد علي", text(home.findViewById(R.id.fragment_main), R.id.tvName));

        home.findViewById(R.id.tvShare).performClick();
        Intent share = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real share intent, whose text ends with the app's package id.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.ralrovex.elcaptain"));
        home.findViewById(R.id.tvRate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.ralrovex.elcaptain", nextStarted(home).getDataString());
        home.findViewById(R.id.tvEdit).performClick();
        // The edit action starts ClientEditFragment as an activity.
        assertEquals(ClientEditFragment.class.getName(), nextStarted(home).getComponent().getClassName());

        home.findViewById(R.id.tvUserGuide).performClick();
        // The user guide replaces the fragment in fragment_main instead of starting an activity.
        assertTrue(shown(home) instanceof ContactUsFragment);
        home.findViewById(R.id.tv_facebook).performClick();
        // Without activity checking, the app-link intent is simply recorded as started.
        assertEquals("fb://page/100000000000001", nextStarted(home).getDataString());
        // Without the Facebook app the page opens in the browser.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000001"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a resolving activity, so once checking is on the app-link
        // start fails and the screen falls back to this intent.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.tv_facebook).performClick();
        assertEquals(web.getDataString(), nextStarted(home).getDataString());
        // Checking is turned off again so the call intent is recorded without needing a resolver.
        shadowOf(home.getApplication()).checkActivities(false);
        // MakeCall is static and is called directly with the home activity as the context.
        ContactUsFragment.MakeCall(home, "0453300001");
        assertEquals("tel:0453300001", nextStarted(home).getDataString());

        // The user guide replaced the account fragment, so a new home screen with it is built for
        // logout.
        home = homeShowing(new AccountFragment());
        home.findViewById(R.id.tvLogout).performClick();
        // Logout resets the stored id to 0, opens LoginActivity and finishes the home screen.
        assertEquals(0, new MemoryStorage(home).getUserId());
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void editLoadsTheProfileChecksItAndSaves() {
        // The edit screen uses location, so both providers and the permissions are turned on
        // first.
        enableLocation();
        storeUser(1, "ahmed", "password1", 0);
        ClientEditFragment edit = Robolectric.setupActivity(ClientEditFragment.class);
        // The floor field reaching "3" marks the profile as loaded; the other fields are then read
        // without waiting.
        waitFor(() -> text(edit.getWindow().getDecorView(), R.id.editText_register_floor_no).equals("3"));
        assertEquals("12", text(edit.getWindow().getDecorView(), R.id.apartment_no));
        assertEquals("أحمد علي", text(edit.getWindow().getDecorView(), R.id.editText_register_name));
        assertEquals("البحيرة", text(edit.getWindow().getDecorView(), R.id.editText_register_city));

        // Only the confirmation is typed, so it differs from the password field and saving is
        // refused with a toast.
        type(edit.getWindow().getDecorView(), R.id.editText_register_confirmPassword, "otherpass1");
        click(edit, R.id.btnConfirm);
        assertEquals("كلمتي مرور غير متطابقتين", ShadowToast.getTextOfLatestToast());
        type(edit.getWindow().getDecorView(), R.id.editText_register_password, "newpassword");
        type(edit.getWindow().getDecorView(), R.id.editText_register_confirmPassword, "newpassword");
        type(edit.getWindow().getDecorView(), R.id.editText_register_name, "أحمد علي حسن");
        type(edit.getWindow().getDecorView(), R.id.editText_register_city, "الجيزة");
        // The screen finishes only after the save completes, so the wait also covers the request.
        click(edit, R.id.btnConfirm);
        waitFor(edit::isFinishing);
        Client saved = backend.clients().get(0);
        assertEquals("أحمد علي حسن", saved.Name);
        assertEquals("newpassword", saved.Password);
        assertEquals(31.035, saved.Latitude, 1e-9);
        // The city is entered as text but saved as the EnumCity value.
        assertEquals(EnumCity.Giza, saved.City);
        // Local storage also receives the new password.
        assertEquals("newpassword", new MemoryStorage(edit).getPassword());
    }
}
