/*
 * Tests the Find map screen and when the menu offers it. The first test installs the maps app and
 * opens Find. Because the map never arrives, it checks the fragment's arguments and the
 * LocationFinder results directly. It then shows that Filter first asks for location permission
 * and, once that is granted, lists one switch per category that has a place. The second test shows
 * that Find is missing from the menu without the maps app.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.dto.LocationDTO;
import com.sollador.androidcommons.finder.LocationFinder;
import com.sollador.androidcommons.fragment.FindMapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Rule
    public final Running app = new Running("30_programs.sql");

    @Test
    public void findPutsTheEnabledCategoriesOnTheMapAndFiltersThem() {
        // The menu offers Find only when this package is installed, as the second test shows.
        app.device.install("com.google.android.apps.maps");
        app.launchAt("Naval Station Norfolk");
        app.device.tap("Open menu");
        app.device.tap("Find");
        // The device has no Google Play services: the map fragment shows their error and its map never comes.
        app.device.waitForText("won't run without Google Play services");
        FindMapFragment map = (FindMapFragment) ((FragmentActivity) app.device.current())
                .getSupportFragmentManager().findFragmentById(R.id.findMap);
        // The locations argument holds the categories that have places, in this order.
        assertEquals(Arrays.asList("fitness", "lodging", "movies"), map.getArguments().getStringArrayList("locations"));
        List<String> places = new ArrayList<>();
        for (LocationDTO location : new LocationFinder(RuntimeEnvironment.getApplication()).findLocations())
            places.add(location.getTitle() + " " + location.getLocationType() + " " + location.getLatitude());
        // Sorting makes the check independent of the order findLocations returns.
        places.sort(null);
        assertEquals(Arrays.asList("Aquatic Center fitness 36.9501", "Base Theater movies 36.9423",
                "Fitness Center fitness 36.9461", "Navy Lodge lodging 36.9311"), places);

        app.device.tap("Filter");
        // Without the coarse location permission, Filter shows this message instead of the dialog.
        app.device.waitForText("Location permission is needed for this functionality.");
        app.device.tap("OK");
        // Grants the permission to the application, so the second tap opens the filter dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        app.device.tap("Filter");
        app.device.waitForText("Filter by");
        // in the order of locationSortOrder; Dining has no place on the map
        assertTrue(app.device.screen(), app.device.screen().contains(
                "Filter by\n[x] All\n[x] ON\nFitness\n[x] ON\nLodging\n[x] ON\nMovies\nDone\n"));
        // After a rotation, the filter dialog is no longer on screen.
        app.device.rotate();
        assertFalse(app.device.screen(), app.device.screen().contains("Filter by"));
    }

    @Test
    public void withoutTheMapsAppTheMenuHasNoFind() {
        app.launchAt("Naval Station Norfolk");
        app.device.tap("Open menu");
        assertTrue(app.device.screen().contains("\nPrograms\n"));
        assertFalse(app.device.screen().contains("\nFind\n"));
    }
}
