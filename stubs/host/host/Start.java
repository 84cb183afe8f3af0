/*
 * The program's start under Robolectric (the host, not the app): starts the content server stand-in with
 * stubs/data on the port that the app's serviceURL names, launches the app's launcher activity on the Device
 * stand-in (a device with Google Maps installed), and prints the visible text of each screen the app shows.
 * Taps given in -Dtaps="A|B" (texts, descriptions or action bar titles) are made one after the other once the
 * screen settles. Run: mvn -B -q test -Pstart
 */
package host;

import android.app.Activity;
import android.net.Uri;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.activity.SplashScreenActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private String shown = "";

    @Test
    public void start() throws Exception {
        Uri service = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.serviceURL));
        ContentServer server = ContentServer.start(new File("stubs/data"), service.getPort());
        try {
            Device device = new Device();
            // Only the package name is registered, with no activities. Unlike a real Maps install,
            // intents aimed at it are listed, not opened.
            device.install("com.google.android.apps.maps");
            device.launch(SplashScreenActivity.class);
            show(device);
            String taps = System.getProperty("taps", "");
            for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
                System.out.println(">>> tap \"" + tap + "\"");
                device.tap(tap);
                show(device);
            }
            for (android.content.Intent intent : device.otherApps)
                System.out.println(">>> the app asked another app for: " + intent);
        } finally {
            server.stop();
        }
    }

    /** Runs the app until it settles, printing every screen it shows on the way. */
    private void show(Device device) {
        long end = System.currentTimeMillis() + 60_000;
        long since = System.currentTimeMillis();
        String toast = device.toast();
        while (System.currentTimeMillis() - since < 3000 && System.currentTimeMillis() < end) {
            device.step();
            Activity activity = device.current();
            String screen = activity == null ? "(the app has closed)"
                    : "=== " + activity.getClass().getSimpleName() + " ===\n" + device.screen();
            if (!screen.equals(shown)) {
                System.out.println(screen);
                shown = screen;
                since = System.currentTimeMillis();
            }
            if (device.toast() != null && !device.toast().equals(toast)) {
                toast = device.toast();
                System.out.println("[message] " + toast);
            }
        }
    }
}
