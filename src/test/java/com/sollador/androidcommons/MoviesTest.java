/*
 * Checks the movie screens on a device seeded by 50_movies.sql. These are the list with its
 * in-theaters and coming-soon feeds, the posters and the featured pager, a movie's detail, the
 * theater program's showtimes and ticket buttons, and the behaviour with the server stopped. Tests
 * reach the screens two ways: movies opens the Movies menu entry and returns the activity, and
 * theater goes through Programs to the theater detail and taps one of its buttons. content returns
 * the fragment in content_frame, so a test can tell which screen is shown. Dates are built by day
 * with the US locale, so month and weekday names match the app's text.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.fragment.ProgramDetailFragment;
import com.sollador.androidcommons.fragment.ShowtimesFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    @Rule
    public final Running app = new Running("50_movies.sql");

    /**
     * Formats today plus the offset in the given pattern. For example, day(0, "EEEE, MMMM dd")
     * gives today's weekday, month name and day.
     */
    private static String day(int days, String pattern) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    private Activity movies() {
        app.launchAt("Naval Station Norfolk");
        app.menu("Movies");
        // Waiting for a coming-soon title makes sure the list has loaded before the activity is
        // handed back.
        app.device.waitForText("Starboard Watch");
        return app.device.current();
    }

    /** The theater program's detail (the only movies program), then one of its buttons. */
    private void theater(String button) {
        app.menu("Programs");
        app.device.tap("Movies");
        app.device.waitForText(button);
        app.device.tap(button);
    }

    /**
     * Returns the fragment currently in content_frame, or null when none is attached.
     */
    private Fragment content() {
        return ((FragmentActivity) app.device.current()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every image of the views with this id under the group shows a picture. */
    private static boolean pictures(ViewGroup group, int id) {
        // Returns false as soon as a child lacks the image view or its drawable. It also returns
        // false when the group has no children, so an empty list never counts as loaded.
        boolean any = false;
        for (int i = 0; i < group.getChildCount(); i++) {
            ImageView image = group.getChildAt(i).findViewById(id);
            if (image == null || image.getDrawable() == null)
                return false;
            any = true;
        }
        return any;
    }

    private int shownResource(Activity activity, int id) {
        // Uses the Robolectric shadow to learn which resource id the drawable was created from, so
        // tests can compare it with an R.drawable constant.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void movieListShowsTheFeedsWithPostersAndItsTheatersOpenTheirShowtimes() {
        Activity main = movies();
        app.device.waitForText("In Theaters\nRock & Roll \"Live\"\nDeep Current\nComing Soon\nStarboard Watch\n");
        // On the first visit, the overlay with the showtimes hint is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.overlay).getVisibility());
        assertEquals(R.drawable.overlay_showtimes, shownResource(main, R.id.overlay_help));
        // All three image lists must show pictures before the pager is checked.
        app.device.waitFor("the posters", () -> pictures(main.findViewById(R.id.inTheaters), R.id.movieImage)
                && pictures(main.findViewById(R.id.comingSoon), R.id.movieImage)
                && pictures(main.findViewById(R.id.featuredMovies), R.id.featuredMovieImage));
        // The from and to texts are joined and compared with "from - to", so the separator belongs
        // to one of the two fields. This movie's range starts and ends five days back.
        app.device.waitFor("the second featured movie", () -> text(main, R.id.title).equals("Lighthouse Keeper"));
        assertEquals(day(-5, "MMM dd") + " - " + day(-5, "MMM dd"), text(main, R.id.from) + text(main, R.id.to));
        app.device.waitFor("the pager to turn back to the first", () -> text(main, R.id.title).equals("Deep Current"));
        // The first featured movie runs from today to tomorrow. Seeing it again proves the pager
        // turned back.
        assertEquals(day(0, "MMM dd") + " - " + day(1, "MMM dd"), text(main, R.id.from) + text(main, R.id.to));

        app.device.tap("Showtimes");
        app.device.waitForText("Theaters\nBayview Cinema\nHarbor Drive-In\n");
        app.device.tap("Bayview Cinema");
        // The theater's showtimes open under today's heading, with Deep Current as the first
        // entry.
        app.device.waitForText(day(0, "EEEE, MMMM dd") + "\nDeep Current\n");
    }

    @Test
    public void aMovieOpensItsDetailWithPosterAndRating() {
        Activity main = movies();
        app.device.tap("Starboard Watch");
        app.device.waitForText("Starboard Watch\nRated R\n" + day(20, "MMMM dd, yyyy")
                + "\n104 min\nThriller\nNorthgate Films\nA night watch goes wrong.\nRui Sato\n");
        app.device.waitFor("the poster", () -> ((ImageView) main.findViewById(R.id.movieImage)).getDrawable() != null);
        assertEquals(R.drawable.ico_rating_r, shownResource(main, R.id.ratingImage));
        app.device.back();
        app.device.waitForText("Coming Soon");
        // After the detail and back, the overlay stays hidden, so the hint is shown only on the
        // first visit.
        assertEquals("the showtimes hint shows once", View.GONE, main.findViewById(R.id.overlay).getVisibility());
    }

    @Test
    public void backOnTheMovieListTheWholeComingSoonGridShowsAgain() throws Exception {
        // Inserts three more coming-soon movies 30 to 32 days ahead before the list opens. The
        // grid then holds more than the seeded entry, and the test checks that both the earliest
        // (Starboard Watch) and the last inserted (Fog Bank) are shown again after back.
        ActivitiesTest.insert(app, "INSERT INTO Movies VALUES "
                + "('35', 'Channel Fever', 'poster_1.png', 'pg', 'Rated PG', date('now', 'localtime', '+30 days'), 90, 'Comedy', 'Pier Films', '', '', 0), "
                + "('36', 'Low Tide', 'poster_2.png', 'pg', 'Rated PG', date('now', 'localtime', '+31 days'), 90, 'Comedy', 'Pier Films', '', '', 0), "
                + "('37', 'Fog Bank', 'poster_3.png', 'pg', 'Rated PG', date('now', 'localtime', '+32 days'), 90, 'Comedy', 'Pier Films', '', '', 0)");
        movies();
        app.device.waitForText("Fog Bank");
        app.device.tap("Starboard Watch");
        app.device.waitForText("A night watch goes wrong.");
        app.device.back();
        app.device.waitForText("Coming Soon");
        // The list is given time to settle before the whole screen is read.
        app.device.settle(500);
        String screen = app.device.screen();
        assertTrue(screen, screen.contains("Starboard Watch") && screen.contains("Fog Bank"));
    }

    @Test
    public void theTheaterShowsItsShowtimesByDay() {
        app.launchAt("Naval Station Norfolk");
        theater("Showtimes");
        // Showtimes are grouped under day headings. The second day's entry carries 3D between its
        // runtime and its description.
        app.device.waitForText(day(0, "EEEE, MMMM dd") + "\nDeep Current\n118 min\nA diver searches a sunken liner.\n3:00\nPM\n"
                + "Rock & Roll \"Live\"\n88 min\nConcert film.\n9:30\nPM\n"
                + day(1, "EEEE, MMMM dd") + "\nDeep Current\n118 min\n3D\nA diver searches a sunken liner.\n8:15\nPM\n");
    }

    @Test
    public void theTheaterShowsItsTicketPrices() {
        app.launchAt("Naval Station Norfolk");
        theater("Tickets");
        // Prices are grouped as Matinee and Evening, each with three ticket types, and the Ticket
        // Types label follows them.
        app.device.waitForText("Matinee\nActive Duty\n$5.50\nAdult\n$6.50\nChild\n$4.50\n"
                + "Evening\nActive Duty\n$7.00\nAdult\n$8.00\nChild\n$5.00\nTicket Types");
    }

    @Test
    public void aTheaterWithoutShowtimesShowsTheEmptyPlaceholderRow() {
        movies();
        app.device.tap("Showtimes");
        app.device.waitForText("Harbor Drive-In");
        app.device.tap("Harbor Drive-In");
        // A theater with no showtimes still has one row in the listing, the placeholder. After
        // settling, the content is still the showtimes fragment and has not been replaced.
        app.device.waitFor("the showtimes", () -> content() instanceof ShowtimesFragment
                && ((ListView) app.device.current().findViewById(R.id.listing)).getCount() == 1);
        app.device.settle(500);
        assertTrue(content() instanceof ShowtimesFragment);
    }

    @Test
    public void withTheServerUnreachableTheListsStayEmptyAndShowtimesReturnToTheTheater() {
        app.launchAt("Naval Station Norfolk");
        // The server is stopped before Movies is opened, so every feed request fails.
        app.server.stop();
        app.menu("Movies");
        app.device.waitForText("Coming Soon");
        app.device.settle(500);
        app.device.tap("Showtimes");
        app.device.settle(500);
        // The section headers follow each other with nothing between them. Tapping Showtimes with
        // no theaters leaves the movie list on screen.
        assertTrue(app.device.screen().contains("In Theaters\nComing Soon\nMovies"));
        app.device.back();

        theater("Showtimes");
        // On the program path, the failed request shows "Failed to connect". The panel is then the
        // program detail again, with the theater's name shown.
        app.device.waitForText("Failed to connect");
        assertTrue(content() instanceof ProgramDetailFragment);
        assertTrue(app.device.screen().contains("Bayview Cinema"));
    }
}
