/*
 * Opens the side menu after launch in the @Before step. The tests then check the Other Apps list,
 * including its entries, its icons and the store-page VIEW intent a tapped entry sends, and that
 * Terms of Use shows its text.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsAndTermsTest {

    @Rule
    public final Running app = new Running("70_services.sql");

    @Before
    public void launch() {
        app.launchAt("Naval Station Norfolk");
        app.device.tap("Open menu");
    }

    @Test
    public void otherAppsAreListedWithIconsAndOpenTheirStorePage() {
        app.device.tap("Other Apps");
        app.device.waitForText("Navy Lodge\nSpace A Travel\n");
        // Base Guide, present in the data, is not among the listed apps.
        assertFalse(app.device.screen().contains("Base Guide"));
        // Reuses the image check from VideosTest to wait until every listed icon has loaded.
        app.device.waitFor("the icons", () -> VideosTest.imagesShown(app));
        app.device.tap("Space A Travel");
        // The first intent sent out is the store link for the tapped app.
        Intent store = app.device.otherApps.get(0);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.spacea", store.getDataString());
    }

    @Test
    public void theTermsOfUseRowShowsTheTerms() {
        app.device.tap("Terms of Use");
        app.device.waitForText("This application gives information about the community services");
        app.device.waitForText("By using this application you agree to these terms.\nTerms of Use");
    }
}
