package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    private static final int[] FIELDS = {R.id.name, R.id.email, R.id.subject, R.id.comment};
    private static final String[] VALUES = {"Pat Doe", "pat@example.com", "Pool hours", "When does the pool open?"};

    @Rule
    public final Running app = new Running("70_services.sql");

    @Before
    public void openSupport() {
        app.launchAt("Naval Station Norfolk");
        app.device.tap("Open menu");
        app.device.tap("Support");
    }

    private EditText field(int id) {
        return app.device.current().findViewById(id);
    }

    private String received() throws Exception {
        String url = app.device.current().getString(R.string.serviceURL) + "/received/contact_form";
        // The XML declaration is stripped so that only the body is compared.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).replaceFirst("<\\?xml.*\\?>\\s*", "");
    }

    @Test
    public void theFormSendsTheMessageAndIsCleared() throws Exception {
        for (int i = 0; i < FIELDS.length; i++)
            field(FIELDS[i]).setText(VALUES[i]);
        app.device.tap("Send");
        app.device.waitForText("[dialog]\nSupport\nYour message has been received.\nThank You");
        assertEquals("<received kind=\"contact_form\"><support name=\"Pat Doe\" email=\"pat@example.com\" subject=\"Pool hours\" "
                + "comments=\"When does the pool open?\"/></received>", received());
        // After a successful send, every field is expected to be empty.
        for (int id : FIELDS)
            assertEquals("", field(id).getText().toString());
    }

    @Test
    public void eachEmptyFieldIsRefusedWithAMessage() throws Exception {
        // Each pass leaves one field empty. After OK, the next field (wrapping around, so pass 3
        // checks field 0) must still hold its value, which shows a refused form is not cleared.
        for (int empty = 0; empty < FIELDS.length; empty++) {
            for (int i = 0; i < FIELDS.length; i++)
                field(FIELDS[i]).setText(i == empty ? "" : VALUES[i]);
            app.device.tap("Send");
            app.device.waitForText("[dialog]\nError\nPlease enter information in all the fields.");
            app.device.tap("OK");
            assertEquals(VALUES[(empty + 1) % FIELDS.length], field(FIELDS[(empty + 1) % FIELDS.length]).getText().toString());
        }
        // None of the four refused attempts may reach the server.
        assertEquals("<received kind=\"contact_form\"></received>", received());
    }
}
