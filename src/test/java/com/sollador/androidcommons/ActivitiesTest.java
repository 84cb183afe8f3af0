/*
 * Drives the activities screen end to end through the Running rule. Each test launches the app at
 * an installation, waits for the list, then taps, pulls or filters, and checks the screen's text
 * or the intents handed to other apps. Two helpers here are shared with EventsTest: pull, which
 * fakes a refresh swipe and ends the spinner's animation by reflection, and insert, which writes
 * rows straight into the content server's database so that a later load sees them. Inserted rows
 * use dates relative to today, and the expected text is built with day and at from EventsTest.
 */
package com.sollador.androidcommons;

import static com.sollador.androidcommons.EventsTest.assertShows;
import static com.sollador.androidcommons.EventsTest.at;
import static com.sollador.androidcommons.EventsTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import contentserver.ContentServer;
import host.Device;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Rule
    public final Running app = new Running("40_events.sql");

    /** Pulls the list down as a finger would, to refresh it. */
    static void pull(Device device) {
        // The swipe-to-refresh container gets the touches directly, so its own gesture handling
        // decides whether a refresh starts.
        ViewGroup swipe = device.current().findViewById(R.id.swiperefresh);
        // Every event reuses one down time and event time; only the coordinates change from event
        // to event.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // 40 moves of 20 pixels take the finger from y 20 down to y 800 before it lifts.
        for (int y = 20; y <= 800; y += 20)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        // the spinner's landing (a drawn animation the device stand-in does not run) notifies the listener
        try {
            // The spinner is whichever child is not the list: index 1 when the list comes first,
            // otherwise index 0.
            View spinner = swipe.getChildAt(swipe.getChildAt(0) instanceof ListView ? 1 : 0);
            // getMethod finds only public methods, inherited ones included. A missing method or a
            // failed invoke becomes an AssertionError, so the test fails at the pull and not
            // later, when the list would simply never reload.
            Method landed = spinner.getClass().getMethod("onAnimationEnd");
            landed.setAccessible(true);
            landed.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        device.step();
    }

    /** The check box in the filter row that shows the label. */
    private CheckBox filter(String label) {
        // Finds the text view whose text is exactly the label, then looks up R.id.checkBox in its
        // parent, so the label and its box must share one row layout. A label that is not on
        // screen gives a NullPointerException.
        return ((View) find(app.device.current().getWindow().getDecorView(), label).getParent()).findViewById(R.id.checkBox);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the string, or null if there is none. contentEquals compares against the CharSequence, so
     * styled text matches too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void anActivityFetchesItsDetailAndGoesToTheCalendarAndToItsProgram() {
        // There is no menu tap here: launching at the installation alone is enough to reach the
        // activities list.
        app.launchAt("Naval Station Norfolk");
        app.device.waitForText("Kayak Trip");
        // Spin Class today and Teen Bowling tomorrow each sit under their own day header, and only
        // today's header carries the Today prefix.
        assertShows(app.device.screen(), "Today - " + day(0) + "\n6:00 AM\nSpin Class\nHarbor Gym\n" + day(1) + "\n7:00 PM\nTeen Bowling\n");
        app.device.tap("Spin Class");
        app.device.waitForText("Indoor cycling.");
        assertShows(app.device.screen(), "Spin Class\n" + day(0) + "\n6:00 AM - 7:00 AM\nHarbor Gym\n");
        app.device.tap("Add to Calendar");
        // The last intent handed to other apps is the one this tap sent.
        Intent insert = app.device.otherApps.get(app.device.otherApps.size() - 1);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // Begin and end are epoch milliseconds for today at 6:00 and 7:00 in the system zone, the
        // same times the detail shows.
        assertEquals(at(0, 6, 0), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(at(0, 7, 0), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // Tapping the place name opens its program's detail.
        app.device.tap("Harbor Gym");
        app.device.waitForText("Weights and a pool by the harbor.");
    }

    /** Adds rows to the content server's tables, as its data changes. */
    static void insert(Running app, String sql) throws Exception {
        // The server's Connection is private, so it is read by reflection. The update runs on the
        // live database, so rows added after launch appear only on the next load.
        Field db = ContentServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((Connection) db.get(app.server)).createStatement().executeUpdate(sql);
    }

    @Test
    public void aFailedDetailRequestKeepsTheListedActivity() {
        app.launchAt("Naval Station Norfolk");
        app.device.waitForText("Kayak Trip");
        // Stopping the content server makes the detail request fail. The title, day and time
        // checked after the dialog are the ones the list already held.
        app.server.stop();
        app.device.tap("Spin Class");
        app.device.waitForText("[dialog]\nError");
        app.device.tap("OK");
        assertShows(app.device.screen(), "Spin Class\n" + day(0) + "\n6:00 AM - 7:00 AM\n");
        app.device.tap("Add to Calendar");
        assertEquals(at(0, 6, 0), app.device.otherApps.get(app.device.otherApps.size() - 1)
                .getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void anActivityWithAnUnreadableTimeIsListedWithoutIt() throws Exception {
        // 'TBA' is not a clock time. The row is still listed, right after Kayak Trip's 9:00 AM,
        // with no time line of its own.
        insert(app, "INSERT INTO Activities (id, installation, title, startDate, startTime, sectionId) "
                + "VALUES ('15', 'Norfolk', 'Harbor Tour', date('now', 'localtime', '+2 days'), 'TBA', 'recreation')");
        app.launchAt("Naval Station Norfolk");
        app.device.waitForText("Kayak Trip");
        assertShows(app.device.screen(), "9:00 AM\nKayak Trip\nHarbor Tour\n");
    }

    @Test
    public void pullingTheListDownLoadsTheActivitiesAgain() throws Exception {
        app.launchAt("Naval Station Norfolk");
        app.device.waitForText("Kayak Trip");
        // The row is added after the first load, so Night Paddle can only appear once the pull
        // reloads the list.
        insert(app, "INSERT INTO Activities (id, installation, title, "
                + "startDate, startTime, sectionId) VALUES ('14', 'Norfolk', 'Night Paddle', date('now', 'localtime', '+2 days'), '21:00', 'recreation')");
        pull(app.device);
        app.device.waitForText("Night Paddle");
        // Two days out at 21:00, Night Paddle shows as 9:00 PM directly after Kayak Trip.
        assertShows(app.device.screen(), "Kayak Trip\n9:00 PM\nNight Paddle\n");
    }

    @Test
    public void filtersShowActivitiesOfTheEnabledSectionsOrAdditionalCategories() {
        app.launchAt("Naval Station Norfolk");
        app.device.waitForText("Kayak Trip");
        app.device.tap("Filter");
        app.device.waitForText("Youth");
        // Both of these start checked. Unchecking them leaves Youth, so Spin Class and Kayak Trip
        // drop out and the Today header goes with them.
        filter("Fitness").performClick();
        filter("Recreation").performClick();
        app.device.tap("Accept");
        app.device.waitForText("Teen Bowling");
        String list = app.device.screen();
        assertFalse(list, list.contains("Spin Class") || list.contains("Kayak Trip") || list.contains("Today"));

        app.device.tap("Filter");
        app.device.waitForText("Youth");
        // The dialog reopens with the saved choices.
        assertFalse(filter("Fitness").isChecked());
        assertTrue(filter("Youth").isChecked());
        // Now only Recreation is on, yet Teen Bowling stays listed, because an activity also shows
        // for a section named in its additional categories.
        filter("Youth").performClick();
        filter("Recreation").performClick();
        app.device.tap("Accept");
        app.device.waitForText("Kayak Trip");
        list = app.device.screen();
        assertTrue(list, list.contains("Teen Bowling") && !list.contains("Spin Class"));

        app.device.tap("Filter");
        app.device.waitForText("Youth");
        // Cancel discards this change, so Fitness stays off and Spin Class stays hidden.
        filter("Fitness").performClick();
        app.device.tap("Cancel");
        app.device.waitForText("Kayak Trip");
        assertFalse(app.device.screen().contains("Spin Class"));
    }
}
