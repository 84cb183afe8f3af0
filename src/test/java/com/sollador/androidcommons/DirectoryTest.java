/*
 * Tests the program directory, the installation links and switching installations. Each test
 * launches at the same installation, reaches screens through the menu, and compares the screen's
 * text, whose lines run in on-screen order, with the expected rows. The last test saves another
 * installation in Settings and checks that the menu, Programs and Directory follow it.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sollador.androidcommons.util.InstallationHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    @Rule
    public final Running app = new Running("30_programs.sql");

    @Test
    public void theDirectoryListsTheProgramsUnderTheirLettersAndOpensOne() {
        app.launchAt("Naval Station Norfolk");
        app.menu("Directory");
        app.device.waitForText("Navy Lodge");
        // Programs are sorted by name and grouped under their first letter, and the screen title
        // Directory follows the list.
        assertTrue(app.device.screen(), app.device.screen().startsWith(
                "A\nAquatic Center\nB\nBase Theater\nBayside Galley\nF\nFitness Center\nN\nNavy Lodge\nDirectory\n"));
        app.device.tap("Navy Lodge");
        app.device.waitForText("7811 Hampton Blvd");
    }

    @Test
    public void theDirectoryReloadsWhenTheInstallationChangesWhileItIsShown() {
        app.launchAt("Naval Station Norfolk");
        app.menu("Directory");
        app.device.waitForText("Navy Lodge");
        // The installation is changed directly rather than through Settings, and the directory
        // already on screen must reload for id 2.
        InstallationHelper.setInstallation("2");
        app.device.waitForText("Oceana Gym");
    }

    @Test
    public void installationLinksOpenInTheBrowser() {
        app.launchAt("Naval Station Norfolk");
        app.menu("Installation");
        app.device.waitForText("Norfolk Home");
        assertTrue(app.device.screen().startsWith("Norfolk Home\nNorfolk Housing\nInstallations\n"));
        app.device.tap("Norfolk Housing");
        // Index 0 works because the link tap is the first intent sent to another app in this test.
        Intent link = app.device.otherApps.get(0);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://norfolk.navy.example/housing", link.getDataString());
    }

    @Test
    public void choosingTheOtherInstallationListsItsOwnRows() {
        app.launchAt("Naval Station Norfolk");
        app.menu("Programs");
        app.device.waitForText("Dining");
        app.menu("Settings");
        app.device.waitForText("NAS Oceana");
        app.device.tap("NAS Oceana");
        app.device.tap("Save");
        app.device.tap("Open menu");
        // no links for this installation: no Installation row
        assertFalse(app.device.screen().contains("\nInstallation\n"));
        app.device.tap("Programs");
        app.device.waitForText("Libraries");
        // Oceana's programs replace Norfolk's, in alphabetical order.
        assertTrue(app.device.screen(), app.device.screen().startsWith("Fitness\nLibraries\nLodging\n"));
        app.menu("Directory");
        app.device.waitForText("Navy Lodge");
        // Navy Lodge shows up for both installations.
        assertTrue(app.device.screen().startsWith("N\nNavy Lodge\nO\nOceana Gym\nOceana Library\nDirectory\n"));
    }
}
