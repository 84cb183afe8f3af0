/*
 * Tests the announcements list of one installation, an announcement's detail and its link, and the
 * error dialog when a detail cannot be fetched. It also checks that category switches in Settings
 * hide announcements. A switch is stored in the default shared preferences under the key that
 * AnnouncementHelper derives from the category id.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.sollador.androidcommons.util.AnnouncementHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementsTest {

    @Rule
    public final Running app = new Running("60_announcements.sql");

    @Test
    public void announcementsOfTheInstallationOpenTheirDetailOrTheirLink() {
        app.launchAt("Naval Station Norfolk");
        app.menu("Announcements");
        app.device.waitForText("Gym Hours");
        String screen = app.device.screen();
        assertTrue(screen, screen.contains("Base News") && screen.contains("Facility Closures") && screen.contains("Pool Closed"));
        assertFalse(screen, screen.contains("Flight Line Tour"));
        app.device.tap("Gym Hours");
        app.device.waitForText("From Monday the gym opens at 5 AM.");
        // Back returns to the list, which is waited for again before the next tap.
        app.device.back();
        app.device.waitForText("Youth Camp");
        app.device.tap("Youth Camp");
        // Youth Camp opens to its link, so the test waits for the URL text.
        app.device.waitForText("https://www.example.com/camp");
    }

    @Test
    public void anAnnouncementThatCannotBeFetchedShowsTheErrorDialog() {
        app.launchAt("Naval Station Norfolk");
        app.menu("Announcements");
        app.device.waitForText("Gym Hours");
        // The list has already loaded, so only the detail request fails.
        app.server.stop();
        app.device.tap("Gym Hours");
        app.device.waitForText("[dialog]\nError");
    }

    @Test
    public void categoriesSwitchedOffInTheSettingsAreHidden() {
        app.launchAt("Naval Station Norfolk");
        app.menu("Settings");
        // Settings shows each switch as [x] or [ ] followed by the category name.
        app.device.waitForText("[x] Facility Closures");
        app.device.tap("Facility Closures");
        // Category id "2" is the one tapped above. Its stored flag, read with a default of true,
        // is now false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(new AnnouncementHelper(RuntimeEnvironment.getApplication()).getPreferenceKeyForCategory("2"), true));
        app.menu("Announcements");
        app.device.waitForText("Gym Hours");
        assertFalse(app.device.screen().contains("Pool Closed"));
        // The category header goes along with its announcement.
        assertFalse(app.device.screen().contains("Facility Closures"));

        app.menu("Settings");
        app.device.waitForText("[ ] Facility Closures");
        // With Base News off as well, nothing is left to list, so the screen falls back to its
        // empty text.
        app.device.tap("Base News");
        app.menu("Announcements");
        app.device.waitForText("No announcements.");
        assertFalse(app.device.screen().contains("Gym Hours"));
    }
}
