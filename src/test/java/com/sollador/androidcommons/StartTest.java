package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.sollador.androidcommons.activity.MainActivity;
import com.sollador.androidcommons.activity.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final Running app = new Running();

    @Test
    public void firstLaunchDownloadsTheContentAndAsksForTheInstallation() {
        app.device.launch(SplashScreenActivity.class);
        app.device.waitForText("Updating Content");
        app.device.waitForText("Accept");
        app.device.tap("Accept");
        app.device.waitForText("Naval Station Norfolk");
        assertTrue(app.device.current() instanceof MainActivity);
        assertTrue(app.device.screen().contains("NAS Oceana"));
        app.device.tap("Naval Station Norfolk");
        app.device.tap("Save");
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("INSTALLATION_ID", ""));
    }

    @Test
    public void nextLaunchWithTheSameContentDateGoesStraightToTheMainScreen() {
        app.launchAt("Naval Station Norfolk");
        app.device.back();
        app.device.launch(SplashScreenActivity.class);
        app.device.waitFor("the main screen", () -> app.device.current() instanceof MainActivity);
        assertFalse(app.device.screen().contains("Updating Content"));
    }
}
