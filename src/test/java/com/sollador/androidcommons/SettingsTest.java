package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sollador.androidcommons.activity.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final Running app = new Running("60_announcements.sql");

    /** The device registrations the content server has received, in order. */
    private String[] registrations() {
        // The log is read over HTTP from the notificationGCMServer resource plus
        // /received/register. For a body "<received><client a/><client b/></received>" the cut
        // keeps "<received><client a/><client b/>", and splitting just after the first "<client"
        // gives "client a/>" and "client b/>".
        try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.notificationGCMServer)
                + "/received/register").openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            body = body.substring(body.indexOf("<received"), body.indexOf("</received>"));
            return body.contains("<client") ? body.substring(body.indexOf("<client") + 1).split("<") : new String[0];
        } catch (Exception e) {
            // Any read or parse failure, including a body without "<received" where substring
            // throws, fails the test here instead of being declared by every caller.
            throw new AssertionError(e);
        }
    }

    private String lastRegistration() {
        String[] all = registrations();
        // With nothing registered yet this returns an empty string, so waitForRegistration keeps
        // stepping until an entry arrives.
        return all.length == 0 ? "" : all[all.length - 1];
    }

    private void waitForRegistration(String part) {
        app.device.waitFor("a registration with " + part, () -> lastRegistration().contains(part));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of the type, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void choosingAnotherInstallationRebuildsTheMenuAndRegistersThere() {
        app.launchAt("Naval Station Norfolk");
        app.device.tap("Open menu");
        app.device.waitForText("MAIN MENU");
        // The menu steps are written out here instead of calling Running.menu, so the menu can be
        // checked for Programs before Settings is chosen.
        assertFalse(app.device.screen().contains("Programs"));
        app.device.tap("Settings");
        app.device.waitFor("the menu to close", () -> !app.device.screen().contains("MAIN MENU"));
        app.device.waitForText("NAS Oceana");
        app.device.tap("NAS Oceana");
        // Choosing the other installation is expected to register it at once, before Save is
        // tapped, and to rebuild the menu so that it now offers Programs.
        waitForRegistration("installation='Oceana'");
        app.device.tap("Open menu");
        app.device.waitForText("MAIN MENU");
        assertTrue(app.device.screen(), app.device.screen().contains("Programs"));
        app.device.tap("Save");
        app.device.waitFor("the activities", () -> !app.device.screen().contains("NAS Oceana"));
        assertEquals("Activities", ((AppCompatActivity) app.device.current()).getSupportActionBar().getTitle());
        // The preference that StartTest finds as "1" after choosing the first installation must
        // now hold "2".
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("INSTALLATION_ID", ""));
    }

    @Test
    public void savingWithoutAnInstallationIsRefusedAndNothingIsRegisteredUntilOneIsChosen() {
        app.device.launch(SplashScreenActivity.class);
        app.device.waitForText("Accept");
        app.device.tap("Accept");
        app.device.waitForText("Naval Station Norfolk");
        app.device.tap("Save");
        app.device.waitForText("You must select an installation to continue!");
        app.device.tap("OK");
        // The refused Save must not have sent anything; the log is read before any installation is
        // tapped.
        assertEquals(0, registrations().length);
        app.device.tap("Naval Station Norfolk");
        waitForRegistration("installation='Norfolk'");
        // Every entry in the log is checked, not just the last, so no earlier registration may
        // have gone out naming another installation.
        for (String registration : registrations())
            assertTrue(registration, registration.contains("installation='Norfolk'"));
    }

    @Test
    public void turningNotificationsOffIsSentWithTheDeviceToken() {
        app.launchAt("Naval Station Norfolk");
        // The first registration after launch carries the device token, an empty device name and
        // notifications on; matching the whole string also pins the field order.
        waitForRegistration("token='" + FirebaseInstanceId.getInstance().getToken() + "' installation='Norfolk' deviceName='' notifications='on'");
        app.menu("Settings");
        app.device.waitForText("[x] Receive notifications");
        app.device.tap("Receive notifications");
        // Device.screen prefixes a checkbox's text with [x] or [ ], so this checks that the box
        // turned off at once, before any registration arrives.
        assertTrue(app.device.screen().contains("[ ] Receive notifications"));
        waitForRegistration("installation='Norfolk' deviceName='' notifications='off'");
    }

    @Test
    public void fiveQuickTapsOnAPageRenameTheDevice() {
        app.launchAt("Naval Station Norfolk");
        app.menu("Terms of Use");
        WebView page = find(app.device.current().getWindow().getDecorView(), WebView.class);
        // Five ACTION_UP events at the same point go straight to the WebView, each stamped with
        // the current uptime, because Device.tap only performs clicks and never delivers touches.
        for (int i = 0; i < 5; i++) {
            long now = SystemClock.uptimeMillis();
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        app.device.waitForText("Device Name");
        // The name is typed into the first EditText of the latest dialog, which is the rename
        // dialog just shown.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Galley Tablet");
        app.device.tap("OK");
        waitForRegistration("installation='Norfolk' deviceName='Galley Tablet' notifications='on'");
    }
}
