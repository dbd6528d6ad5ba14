// Part of the start command (see Start.java and stubs/README.md): the app's run under Robolectric. It launches
// SplashActivity, follows the screens the app opens, and, given a username and password, logs in on LoginActivity.
package stubs.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ralrovex.elcaptain.LoginActivity;
import com.ralrovex.elcaptain.R;
import com.ralrovex.elcaptain.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        screen = follow(screen);
        String username = System.getProperty("start.username", "");
        if (screen instanceof LoginActivity && !username.isEmpty()) {
            ((EditText) screen.findViewById(R.id.editText_login_userName)).setText(username);
            ((EditText) screen.findViewById(R.id.editText_login_password)).setText(System.getProperty("start.password", ""));
            System.out.println("Logging in as " + username);
            screen.findViewById(R.id.button_login_login).performClick();
            follow(screen);
        }
    }

    /** Waits up to ten seconds for the screen to open another, then opens that one and reports it. */
    private static Activity follow(Activity from) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                return screen;
            }
            Thread.sleep(20);
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
        System.out.println("Stayed on " + from.getClass().getSimpleName());
        return from;
    }
}
