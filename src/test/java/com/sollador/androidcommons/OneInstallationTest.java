/*
 * Seeds the programs scripts plus 31_one_installation.sql and goes through the full first launch
 * from the splash screen: accept the terms, then save the notification settings. It then checks
 * that the Programs list, the Fitness category and the Directory all include every program,
 * including Libraries and Oceana Gym.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertTrue;

import com.sollador.androidcommons.activity.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneInstallationTest {

    @Rule
    public final Running app = new Running("30_programs.sql", "31_one_installation.sql");

    @Test
    public void withOneInstallationTheBaseQueriesListEveryProgram() {
        app.device.launch(SplashScreenActivity.class);
        app.device.waitForText("Accept");
        app.device.tap("Accept");
        app.device.waitForText("Receive notifications");
        app.device.tap("Save");
        // Gives the settings save time to settle before the menu is used.
        app.device.settle(500);
        app.menu("Programs");
        app.device.waitForText("Libraries");
        assertTrue(app.device.screen().startsWith("Dining\nFitness\nLibraries\nLodging\nMovies\n"));
        app.device.tap("Fitness");
        app.device.waitForText("Oceana Gym");
        assertTrue(app.device.screen().startsWith("Aquatic Center\nGyms\nFitness Center\nOceana Gym\n"));
        app.menu("Directory");
        app.device.waitForText("Oceana Library");
        // The directory is alphabetical, with a letter header before each group of names.
        assertTrue(app.device.screen(), app.device.screen().startsWith("A\nAquatic Center\nB\nBase Theater\nBayside Galley\n"
                + "F\nFitness Center\nN\nNavy Lodge\nO\nOceana Gym\nOceana Library\n"));
    }
}
