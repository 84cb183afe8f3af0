/*
 * Drives the jobs screen through the Running rule, which is built with the 70_services.sql script.
 * The @Before step opens the screen from the side menu and waits for the first job of the default
 * department. Each test then changes the department spinner with choose and checks the listing or
 * a job's detail. Expected dates come from day, which formats today plus an offset, so the strings
 * follow the clock of the machine running the test.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    @Rule
    public final Running app = new Running("70_services.sql");

    @Before
    public void openJobs() {
        app.launchAt("Naval Station Norfolk");
        app.device.tap("Open menu");
        app.device.tap("Jobs");
        // Waiting for this title makes sure the default department's jobs have loaded before any
        // test reads the spinner or the list.
        app.device.waitForText("Child Care Assistant");
    }

    /**
     * Selects every spinner entry equal to the label, so the last match wins. An unknown label
     * leaves the selection as it was.
     */
    private void choose(String department) {
        Spinner departments = app.device.current().findViewById(R.id.departmentSpinner);
        for (int i = 0; i < departments.getCount(); i++)
            if (department.equals(departments.getItemAtPosition(i)))
                departments.setSelection(i);
        app.device.step();
    }

    /**
     * Formats today plus the offset as month/day/year. For example, day(14) gives the date
     * fourteen days ahead, and day(-7) the date a week back.
     */
    static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    @Test
    public void theChosenDepartmentsJobsOpenTheirDetails() {
        Spinner departments = app.device.current().findViewById(R.id.departmentSpinner);
        // The spinner holds three departments, and Child Care is selected before any choice is
        // made.
        assertEquals(3, departments.getCount());
        assertEquals("Child Care", departments.getSelectedItem());
        choose("Fitness");
        app.device.waitForText("Lifeguard");
        assertFalse(app.device.screen().contains("Child Care Assistant"));
        // Each listing row shows the closing date on the line after "Closing:".
        assertTrue(app.device.screen().contains("Closing:\n" + day(14)));
        app.device.tap("Lifeguard");
        app.device.waitForText("NF-25-0101");
        // The detail is matched as a prefix, so anything below the description does not matter.
        // The opening date is seven days back and the closing date fourteen days ahead. The whole
        // screen is the failure message.
        assertTrue(app.device.screen(), app.device.screen().startsWith("Lifeguard\nNF-25-0101\nFitness\nNaval Station Norfolk, VA\n"
                + "Flexible\n$15.50 per hour\nOpen to the public\nNot authorized\n" + day(-7) + "\nClosing Date:\n" + day(14)
                + "\nGuards the pools.\n"));
    }

    @Test
    public void aDepartmentWithNoJobsEmptiesTheListWithoutAnError() {
        choose("Recreation");
        // Both texts must be gone, so the count below reads the final empty result and not the old
        // list or a loading state.
        app.device.waitFor("the jobs to go", () -> !app.device.screen().contains("Child Care Assistant")
                && !app.device.screen().contains("Loading"));
        assertEquals(0, ((ListView) app.device.current().findViewById(R.id.listing)).getCount());
        // Fails if the screen text holds the [dialog] marker, and reports the whole screen when it
        // does.
        assertFalse(app.device.screen(), app.device.screen().contains("[dialog]"));
    }
}
