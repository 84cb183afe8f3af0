/*
 * Checks the Videos list built from the services rows: its text and thumbnails, the in-app player
 * for one video, an outside viewer for another, and the error dialog when the feed cannot be read.
 * openVideos launches at the installation and then opens the menu entry. openVideosFromTheMenu on
 * its own lets a test stop the server in between.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.sollador.androidcommons.activity.YouTubePlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Rule
    public final Running app = new Running("70_services.sql");

    private void openVideos() {
        app.launchAt("Naval Station Norfolk");
        openVideosFromTheMenu();
    }

    private void openVideosFromTheMenu() {
        app.device.tap("Open menu");
        app.device.tap("Videos");
    }

    /** Whether every row of the current list shows its downloaded image. */
    static boolean imagesShown(Running app) {
        // Only the rows laid out as children of the list are checked, and an empty list counts as
        // not shown, so a wait cannot pass before the rows arrive.
        ListView list = app.device.current().findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++)
            if (!(((ImageView) list.getChildAt(i).findViewById(R.id.icon)).getDrawable() instanceof BitmapDrawable))
                return false;
        return list.getChildCount() > 0;
    }

    @Test
    public void aYouTubeVideoOpensThePlayerWithItsDetails() {
        openVideos();
        // Titles and dates are matched as consecutive lines of the screen text, with the dates
        // built by JobsTest.day.
        app.device.waitForText("Welcome to MWR\nAdded " + JobsTest.day(-2) + "\nPool Safety\nAdded " + JobsTest.day(-9));
        app.device.waitFor("the thumbnails", () -> imagesShown(app));
        app.device.tap("Welcome to MWR");
        assertTrue(app.device.current() instanceof YouTubePlayerActivity);
        // The player screen's text is compared whole, so any extra text on that screen fails the
        // test.
        assertEquals("Welcome to MWR\nDate: " + JobsTest.day(-2) + "\nA short tour of the base.\n", app.device.screen());
        assertEquals("mwrWelcome01", app.device.current().findViewById(R.id.youtube_view).getContentDescription());
    }

    @Test
    public void anotherVideoOpensItsDetailsAndItsImagePlaysIt() {
        openVideos();
        app.device.waitForText("Pool Safety");
        app.device.tap("Pool Safety");
        app.device.waitForText("Date: " + JobsTest.day(-9));
        assertTrue(app.device.screen().startsWith("Pool Safety\nDate: " + JobsTest.day(-9) + "\nRules of the pool.\n"));
        // Clicking the image sends an intent meant for another app. Device keeps it in otherApps
        // instead of starting anything, so after one step the first entry is the play request.
        app.device.current().findViewById(R.id.videoButton).performClick();
        app.device.step();
        Intent play = app.device.otherApps.get(0);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://www.example.com/videos/pool-safety.mp4", play.getDataString());
    }

    @Test
    public void aFeedThatCannotBeReadShowsTheErrorDialog() {
        app.launchAt("Naval Station Norfolk");
        // Stopping the server only after launch lets the start-up download succeed while the later
        // feed request fails.
        app.server.stop();
        openVideosFromTheMenu();
        app.device.waitForText("[dialog]\nError\nNo videos are available.");
    }
}
