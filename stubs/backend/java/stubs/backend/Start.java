// The README's start command: starts the backend stand-in and launches the app under Robolectric, its host here
// (no Android device or emulator can be had), then reports each screen reached (see stubs/README.md).
package stubs.backend;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Start {
    public static void main(String[] args) throws Exception {
        Backend backend = new Backend();
        backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("start.username", args.length > 0 ? args[0] : "");
        System.setProperty("start.password", args.length > 1 ? args[1] : "");
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) System.out.println("FAILED: " + failure.getMessage());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
