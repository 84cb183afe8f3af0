/*
 * Checks the splash-screen start-up against the content server that Running starts with only the
 * base rows. It covers the download of the database and location images, the terms and
 * installation screens, later launches that skip the download, and failures that close the app
 * with a message. downloadsShown counts determinate progress dialogs as downloads, relaunch comes
 * back through the splash screen, and assertClosesWithMessage launches and waits for the back
 * stack to empty.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.preference.PreferenceManager;

import com.sollador.androidcommons.activity.MainActivity;
import com.sollador.androidcommons.activity.SplashScreenActivity;
import com.sollador.androidcommons.rest.DownloadDataService;
import com.sollador.androidcommons.util.InstallationHelper;

import host.HostServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final Running app = new Running();

    /**
     * Cache directory where the downloaded location images are expected; several tests check
     * base_theater.png in it.
     */
    private final File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "location_images");

    @Test
    public void firstLaunchDownloadsTheContentAndAsksForTheInstallation() {
        app.device.launch(SplashScreenActivity.class);
        app.device.waitForText("Accept");
        // The terms must appear only after exactly one download has been shown and its image
        // written.
        assertEquals(1, downloadsShown());
        assertTrue(new File(images, "base_theater.png").isFile());
        app.device.tap("Accept");
        app.device.waitForText("Naval Station Norfolk");
        assertTrue(app.device.current() instanceof MainActivity);
        assertTrue(app.device.screen().contains("NAS Oceana"));
        app.device.tap("Naval Station Norfolk");
        app.device.tap("Save");
        app.device.waitForText("Activities");
        // Saving the first installation stores INSTALLATION_ID "1" in the default shared
        // preferences.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("INSTALLATION_ID", ""));
    }

    @Test
    public void nextLaunchWithTheSameContentDateGoesStraightToTheLandingScreen() {
        app.launchAt("Naval Station Norfolk");
        relaunch();
        app.device.waitForText("Activities");
        // Shown dialogs accumulate over the whole test, so a count still at one means the relaunch
        // did not download again.
        assertEquals(1, downloadsShown());
    }

    @Test
    public void theMainScreenStartedByTheLauncherShowsTheLandingScreen() {
        app.launchAt("Naval Station Norfolk");
        app.device.back();
        app.device.launch(MainActivity.class);
        app.device.waitForText("Activities");
    }

    @Test
    public void leavingAndComingBackDuringTheSplashChecksTheContentOnce() {
        app.device.launch(SplashScreenActivity.class);
        // HostServices creates the service on its first start or bind. One more step lets it begin
        // before the app is paused and resumed, and the count of one shows that the return did not
        // start a second download.
        app.device.waitFor("the download service", () -> HostServices.running(DownloadDataService.class) != null);
        app.device.step();
        app.device.leaveAndReturn();
        app.device.waitForText("Accept");
        assertEquals(1, downloadsShown());
    }

    @Test
    public void aNewerContentDateDownloadsTheDatabaseAgainButNotTheImages() throws Exception {
        app.launchAt("Naval Station Norfolk");
        // The image is deleted first, so its absence after the newer download shows that images
        // are not fetched again.
        assertTrue(new File(images, "base_theater.png").delete());
        app.restart("90_newer.sql");
        relaunch();
        assertEquals(2, downloadsShown());
        // The database was replaced: InstallationHelper now reads three installation rows.
        assertEquals(3, InstallationHelper.getInstallationRows().size());
        assertFalse(new File(images, "base_theater.png").exists());
    }

    @Test
    public void contentThatFailsTheIntegrityCheckClosesTheApp() throws Exception {
        app.restart("91_broken.sql");
        assertClosesWithMessage();
    }

    @Test
    public void aFileThatCannotBeSavedClosesTheApp() {
        // A directory created at the image's path makes writing that file fail.
        assertTrue(new File(images, "base_theater.png").mkdirs());
        assertClosesWithMessage();
    }

    @Test
    public void anUnreachableServerClosesTheAppAndTheNextLaunchDownloads() throws Exception {
        // With the server stopped the download fails. restart with no scripts brings back the same
        // data, so the next launch reaches the terms again.
        app.server.stop();
        assertClosesWithMessage();
        app.restart();
        app.device.launch(SplashScreenActivity.class);
        app.device.waitForText("Accept");
    }

    private void assertClosesWithMessage() {
        app.device.launch(SplashScreenActivity.class);
        // The app counts as closed once Device's back stack is empty; the message is then read
        // from the latest toast.
        app.device.waitFor("the app to close", () -> app.device.current() == null);
        assertEquals("Unable to download data.", app.device.toast());
    }

    /** How many times the app has shown its download progress. */
    private static long downloadsShown() {
        // Only determinate progress dialogs count, so any indeterminate spinner the app shows is
        // left out.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof ProgressDialog && !((ProgressDialog) dialog).isIndeterminate()).count();
    }

    private void relaunch() {
        // Back finishes the current screen before the launcher start, and the wait is for
        // MainActivity instead of a text.
        app.device.back();
        app.device.launch(SplashScreenActivity.class);
        app.device.waitFor("the main screen", () -> app.device.current() instanceof MainActivity);
    }
}
