/*
 * Checks where the banner ad appears and when it stays hidden. placeAnAd gives AdButler a
 * placement whose image is a poster from the content server and whose click target is the
 * advertiser's page. The @After hook clears that placement and restores the remote config
 * defaults, because both are held statically and would otherwise carry into the next test. Screens
 * are reached through the menu and the Spin Class detail, and the ad is read from R.id.ad_image on
 * the current activity.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sparklit.adbutler.AdButler;
import com.sparklit.adbutler.Placement;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public final Running app = new Running("40_events.sql");

    @After
    public void noAdAndTheDefaultConfig() {
        AdButler.setPlacement(null);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.config_remote);
    }

    /** Hands the AdButler stand-in a paid ad: a poster of the content server, leading to the advertiser's page. */
    private void placeAnAd() {
        // The image URL is built on the app's service URL, so the ad image loads from the same
        // server the app talks to.
        String service = RuntimeEnvironment.getApplication().getString(R.string.serviceURL);
        AdButler.setPlacement(new Placement(service + "/movie_images/poster_1.png", "https://ads.example/navy-exchange"));
    }

    private ImageView ad() {
        ImageView ad = app.device.current().findViewById(R.id.ad_image);
        assertNotNull("no ad view on the screen", ad);
        return ad;
    }

    private boolean adShows() {
        // Shown means visible and also given a drawable, so a visible ad view whose image has not
        // yet loaded does not count.
        return ad().getVisibility() == View.VISIBLE && ad().getDrawable() != null;
    }

    private void openActivities() {
        app.menu("Activities");
        app.device.waitForText("Kayak Trip");
    }

    /** From the activities, the program that Spin Class links to. */
    private void openProgram() {
        app.device.tap("Spin Class");
        app.device.waitForText("Indoor cycling.");
        app.device.tap("Harbor Gym");
        app.device.waitForText("Weights and a pool by the harbor.");
    }

    @Test
    public void aPaidAdShowsInTheActivitiesJobsShowtimesAndProgramDetailAndOpensTheAdvertiser() {
        app.launchAt("Naval Station Norfolk");
        placeAnAd();
        app.menu("Jobs");
        app.device.waitForText("Line Handler");
        app.device.waitFor("the ad in the jobs", this::adShows);
        app.menu("Movies");
        app.device.waitForText("Tide Runner");
        app.device.tap("Showtimes"); // straight to the only theater's showtimes once the theaters have come, else its list
        app.device.waitFor("the theater", () -> app.device.screen().matches("(?s).*(A tugboat race|Pier Cinema).*"));
        // Either way, the test ends on Pier Cinema's showtimes.
        if (!app.device.screen().contains("A tugboat race."))
            app.device.tap("Pier Cinema");
        app.device.waitForText("A tugboat race.");
        app.device.waitFor("the ad in the showtimes", this::adShows);
        openActivities();
        app.device.waitFor("the ad in the activities", this::adShows);
        openProgram();
        app.device.waitFor("the ad in the program", this::adShows);
        // Clicking the ad opens the advertiser's page as a VIEW intent to another app.
        ad().performClick();
        app.device.step();
        Intent advertiser = app.device.otherApps.get(app.device.otherApps.size() - 1);
        assertEquals(Intent.ACTION_VIEW, advertiser.getAction());
        assertEquals("https://ads.example/navy-exchange", advertiser.getDataString());
    }

    @Test
    public void noAdShowsWhenAdButlerHasNoneOrWhenRemoteConfigTurnsNavyAdsOff() throws Exception {
        app.launchAt("Naval Station Norfolk");
        openActivities();
        // With no placement, the ad view is GONE, not merely empty.
        assertEquals(View.GONE, ad().getVisibility());
        openProgram();
        assertEquals(View.GONE, ad().getVisibility());

        placeAnAd();
        // The remote config's value map is private. Writing enableNavyAds into it turns navy ads
        // off without a fetch, and the put is made while holding the map's own lock.
        Field values = FirebaseRemoteConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, String> config = (Map<String, String>) values.get(FirebaseRemoteConfig.getInstance());
        synchronized (config) {
            config.put("enableNavyAds", "false");
        }
        // The placement is still set, so GONE here comes from the config switch alone.
        openActivities();
        assertEquals(View.GONE, ad().getVisibility());
        openProgram();
        assertEquals(View.GONE, ad().getVisibility());
    }
}
