/*
 * Walks the program screens on a device seeded by 30_programs.sql. These are the category list, a
 * category's items, an item's detail with its image gallery and buttons, the More list, and dated
 * downloads. A button either opens another screen, which open checks by tapping and waiting for
 * text, or sends an intent, which sent reads back as the latest entry of the device's otherApps.
 * The first two tests install a maps package before launch.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

    @Rule
    public final Running app = new Running("30_programs.sql");

    /**
     * Taps the row and then waits for text that proves the next screen has loaded.
     */
    void open(String row, String shows) {
        app.device.tap(row);
        app.device.waitForText(shows);
    }

    /**
     * Returns the most recent intent sent out. It throws when none was sent, so call it only after
     * an action that sends one.
     */
    Intent sent() {
        return app.device.otherApps.get(app.device.otherApps.size() - 1);
    }

    @Test
    public void aCategoryListsItsItemsAndAnItemShowsItsDetail() {
        app.device.install("com.google.android.apps.maps");
        app.launchAt("Naval Station Norfolk");
        app.menu("Programs");
        app.device.waitForText("Fitness");
        String categories = app.device.screen();
        assertTrue(categories, categories.contains("Dining\nFitness\nLodging\nMovies\n"));
        // Libraries has no program at this installation, so it is left out of the category list.
        assertFalse(categories.contains("Libraries"));
        // the uncategorised item comes first, under no header; the other installation's gym is left out
        open("Fitness", "Gyms");
        // The uncategorised Aquatic Center comes first, and Fitness Center follows the Gyms
        // header.
        assertTrue(app.device.screen(), app.device.screen().startsWith("Aquatic Center\nGyms\nFitness Center\nFitness\n"));
        open("Fitness Center", "Cardio and weight rooms.");
        // The item has three buttons (Call, Hours, Website), followed by its address lines.
        assertTrue(app.device.screen().startsWith("Call\nHours\nWebsite\n1721 Morris St \nBuilding A-44\nNorfolk, VA 23511\n"));
        ViewPager gallery = app.device.current().findViewById(R.id.image_pager);
        // The gallery has two pages. The first image is decoded at 64 pixels wide.
        assertEquals(2, gallery.getAdapter().getCount());
        ImageView image = (ImageView) ((ViewGroup) gallery.getChildAt(0)).getChildAt(0);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        open("Call", "Pick a Phone Number");
        // Both numbers are listed, one with dashes. Tapping the digits-only one dials it with a
        // tel: URI.
        assertTrue(app.device.screen().contains("757-444-2163\n7574442164\n"));
        app.device.tap("7574442164");
        assertEquals(Intent.ACTION_DIAL, sent().getAction());
        assertEquals("tel:7574442164", sent().getDataString());
        app.device.tap("Website");
        assertEquals("https://norfolk.mwr.example/fitness", sent().getDataString());
        open("Hours", "Mon-Fri 5 AM - 9 PM");
    }

    @Test
    public void theButtonsFollowTheProgramsFields() {
        app.device.install("com.google.android.apps.maps");
        app.launchAt("Naval Station Norfolk");
        app.menu("Programs");
        app.device.waitForText("Lodging");
        // the only item of its category opens at once; three buttons, the third one More
        open("Lodging", "7811 Hampton Blvd");
        assertTrue(app.device.screen().startsWith("757-489-2656\nHours\nMore\n7811 Hampton Blvd \nNorfolk, VA 23505\n"));
        // Tapping the location icon offers Directions, whose intent ends with the destination
        // coordinates.
        app.device.current().findViewById(R.id.location_type_icon).performClick();
        app.device.waitForText("Directions");
        app.device.tap("Directions");
        assertTrue(sent().getDataString(), sent().getDataString().endsWith("daddr=36.9311,-76.2891"));
        open("More", "Cancel");
        assertTrue(app.device.screen().contains("\nWebsite\nE-Mail\nDownloads\nHousing Info\nClasses\nTrips\nFeedback\n"
                + "Services Offered\nReservations\nReservations Phone\nFeatures\nRegistration Info\nCancel\n"));
        app.device.tap("Housing Info");
        assertEquals("https://lodge.example/housing", sent().getDataString());
        app.device.tap("Reservations Phone");
        assertEquals("tel:800-628-9466", sent().getDataString());
        app.device.tap("E-Mail");
        // E-Mail sends an intent that wraps the mailto intent in EXTRA_INTENT.
        Intent mail = sent().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertEquals("lodge@mwr.example", mail.getData().getSchemeSpecificPart());
        app.device.tap("Website");
        // On this item, Website opens a popup menu with two entries instead of sending an intent
        // at once.
        assertEquals(2, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
        open("Services Offered", "Laundry");
        // Back returns to the item detail, where More is shown again.
        app.device.back();
        app.device.waitForText("More");
        open("More", "Registration Info");
        open("Registration Info", "Register at the desk.");

        // a theater has showtimes and tickets; an item with no contact fields has no buttons
        app.menu("Programs");
        app.device.waitForText("Movies");
        open("Movies", "Base Theater");
        assertTrue(app.device.screen().startsWith("Showtimes\nTickets\n"));
        app.menu("Programs");
        app.device.waitForText("Dining");
        open("Dining", "Bayside Galley");
        // An item without contact fields hides the whole button section.
        assertEquals(View.GONE, app.device.current().findViewById(R.id.buttonSection).getVisibility());
    }

    @Test
    public void downloadsInTheirDateWindowOpenFromTheServer() throws Exception {
        // Registers a PDF viewer for content-scheme application/pdf, so the app finds an activity
        // to handle the download.
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addDataScheme("content");
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        app.launchAt("Naval Station Norfolk");
        app.menu("Programs");
        app.device.waitForText("Lodging");
        open("Lodging", "More");
        open("More", "Downloads");
        // shown: started by 10/1/2019 (or a start that cannot be read) and not off before it
        open("Downloads", "Lodge Rates");
        // Lodge Rates and Missing Form are listed first, followed by the program name.
        assertTrue(app.device.screen().startsWith("Lodge Rates\nMissing Form\nNavy Lodge\n"));

        app.device.tap("Lodge Rates");
        app.device.waitFor("the viewer", () -> !app.device.otherApps.isEmpty());
        // The file is served through the app's file provider and copied into the cache directory,
        // byte for byte equal to the stub file.
        assertEquals("content://com.sollador.androidcommons.fileprovider/downloads/lodge_rates.pdf", sent().getDataString());
        assertEquals("application/pdf", sent().getType());
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/data/downloads/lodge_rates.pdf")),
                Files.readAllBytes(RuntimeEnvironment.getApplication().getCacheDir().toPath().resolve("lodge_rates.pdf")));
        app.device.tap("Missing Form");
        // A download the server cannot supply shows a toast that names the file.
        app.device.waitFor("the message", () -> "Unable to open missing.pdf.".equals(app.device.toast()));
    }
}
