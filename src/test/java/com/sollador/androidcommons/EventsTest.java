/*
 * Tests the events list and detail, and the error dialog when the server cannot be reached. Its
 * static helpers are shared with ActivitiesTest. day gives the date n days from today in the app's
 * long US format, at gives that day's wall-clock time as epoch milliseconds in the system zone,
 * and assertShows checks that one block of screen text appears whole, printing both the block and
 * the screen on failure.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * dd pads the day of the month to two digits, and the weekday and month are spelled out in
     * English whatever the device locale.
     */
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("EEEE, MMMM dd, yyyy", Locale.US);

    @Rule
    public final Running app = new Running("40_events.sql");

    private void openEvents() {
        app.launchAt("Naval Station Norfolk");
        app.menu("Events");
        app.device.waitForText("Sunrise Swim");
    }

    static String day(int fromToday) {
        // LocalDate.now() reads the default zone, the same zone that at uses.
        return LocalDate.now().plusDays(fromToday).format(DAY);
    }

    static long at(int fromToday, int hour, int minute) {
        // For example, at(1, 18, 30) is tomorrow at 6:30 PM local time as epoch milliseconds.
        // atZone settles on a valid offset when the local time falls in a daylight-saving change.
        return LocalDate.now().plusDays(fromToday).atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static void assertShows(String screen, String text) {
        assertTrue("expected\n" + text + "\nin\n" + screen, screen.contains(text));
    }

    @Test
    public void anEventShowsItsDayTimePlaceAndDescriptionAndOpensItsProgram() {
        openEvents();
        app.device.tap("Sunrise Swim");
        app.device.waitForText("Bring goggles.");
        assertShows(app.device.screen(), "Sunrise Swim\n" + day(0) + "\n7:00 AM - 8:00 AM\nHarbor Gym\n");
        app.device.tap("Harbor Gym");
        app.device.waitForText("Weights and a pool by the harbor.");
    }

    @Test
    public void eventsAreGroupedByDayWithOnlyTodayMarkedAndTimesOnTheTwelveHourClock() {
        openEvents();
        String list = app.device.screen();
        // Only today's header has the Today prefix. Base Fair has no time line, so its title
        // follows its day header directly.
        assertShows(list, "Today - " + day(0) + "\n7:00 AM\nSunrise Swim\nHarbor Gym\n"
                + day(1) + "\n9:15 AM\nPier Cleanup\n6:30 PM\nEvening Concert\n" + day(2) + "\nBase Fair\n");
        assertFalse(list.contains("Oceana Picnic"));
        app.device.tap("Base Fair");
        app.device.waitForText("Add to Calendar");
        // With no time, the detail shows no time range, so the day line is followed straight by
        // Add to Calendar.
        assertShows(app.device.screen(), "Base Fair\n" + day(2) + "\nAdd to Calendar\n");
    }

    @Test
    public void anEventWithAnUnreadableTimeIsListedAndOpensWithoutIt() throws Exception {
        ActivitiesTest.insert(app, "INSERT INTO Events (id, installation, title, startDate, startTime) "
                + "VALUES ('6', 'Norfolk', 'Harbor Tour', date('now', 'localtime', '+1 day'), 'TBA')");
        openEvents();
        // 'TBA' cannot be read as a time, so Harbor Tour follows Evening Concert with no time
        // line.
        assertShows(app.device.screen(), "6:30 PM\nEvening Concert\nHarbor Tour\n");
        app.device.tap("Harbor Tour");
        app.device.waitForText("Add to Calendar");
        assertShows(app.device.screen(), "Harbor Tour\n" + day(1) + "\n");
    }

    @Test
    public void addToCalendarHandsTheEventsStartAndEndToTheCalendar() {
        openEvents();
        app.device.tap("Evening Concert");
        app.device.waitForText("Brass band.");
        assertShows(app.device.screen(), day(1) + "\n6:30 PM - 8:00 PM\n");
        app.device.tap("Add to Calendar");
        Intent insert = app.device.otherApps.get(app.device.otherApps.size() - 1);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Evening Concert", insert.getStringExtra("title"));
        // beginTime and endTime are the string values of CalendarContract's EXTRA_EVENT_BEGIN_TIME
        // and EXTRA_EVENT_END_TIME. The times are tomorrow at 18:30 and 20:00.
        assertEquals(at(1, 18, 30), insert.getLongExtra("beginTime", 0));
        assertEquals(at(1, 20, 0), insert.getLongExtra("endTime", 0));
    }

    @Test
    public void anUnreachableServerShowsTheErrorDialogOnEventsAndOnRefreshingActivities() {
        app.launchAt("Naval Station Norfolk");
        app.device.waitForText("Kayak Trip");
        // Once the server stops, refreshing the loaded activities fails and the list is emptied
        // rather than kept. Events, opened next, fail the same way.
        app.server.stop();
        ActivitiesTest.pull(app.device);
        app.device.waitForText("[dialog]\nError");
        assertFalse(app.device.screen().contains("Kayak Trip"));
        app.device.tap("OK");
        app.menu("Events");
        app.device.waitForText("[dialog]\nError");
        assertFalse(app.device.screen().contains("Sunrise Swim"));
    }
}
