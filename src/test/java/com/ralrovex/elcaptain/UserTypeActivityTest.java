package com.ralrovex.elcaptain;

import static org.junit.Assert.assertEquals;

import com.ralrovex.elcaptain.Services.MemoryStorage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserTypeActivityTest extends BackendTest {
    @Test
    public void eachButtonStoresItsTypeAndOpensLogin() {
        UserTypeActivity activity = Robolectric.setupActivity(UserTypeActivity.class);
        click(activity, R.id.btnEnglish);
        assertEquals(1, waitForStarted(activity, LoginActivity.class).getIntExtra("userType", -1));
        assertEquals(1, new MemoryStorage(activity).getType());
        click(activity, R.id.btnArabic);
        assertEquals(0, waitForStarted(activity, LoginActivity.class).getIntExtra("userType", -1));
        assertEquals(0, new MemoryStorage(activity).getType());
    }
}
