package com.ralrovex.elcaptain;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends BackendTest {

    private void startsFromSplash(Class<?> expected) {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Robolectric.buildActivity(expected.asSubclass(android.app.Activity.class), waitForStarted(splash, expected)).setup();
    }

    @Test
    public void noStoredUserOpensLogin() {
        startsFromSplash(LoginActivity.class);
    }

    @Test
    public void storedCustomerOpensHome() {
        storeUser(1, "ahmed", "password1", 0);
        startsFromSplash(HomeActivity.class);
    }

    @Test
    public void storedDeliveryManOpensHisHome() {
        storeUser(1, "captain", "password1", 1);
        startsFromSplash(DeliveryManHome.class);
    }
}
