/*
 * Uses MainActivity as the caller of the navigation package. NavigationGenerator builds DisplayRow
 * trees from a raw navigation resource, and NavigationControllerImpl opens each row, either as a
 * fragment in content_frame or as an intent sent to another app. The generator lives in a static
 * field, so the @Before step clears it; it then sets ApplicationContext's package name and both
 * panel ids before creating the controller. Tests look rows up by content code or identifier,
 * navigate, step the device, and then inspect the panel fragment, the last intent sent out, or a
 * toast. CallerResources serves an in-memory navigation document for one id, to test how the
 * caller's modules override the defaults.
 */
package com.sollador.androidcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.sollador.androidcommons.activity.MainActivity;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.fragment.BlankFragment;
import com.sollador.androidcommons.fragment.VideoWebViewFragment;
import com.sollador.androidcommons.navigation.NavigationController;
import com.sollador.androidcommons.navigation.NavigationControllerImpl;
import com.sollador.androidcommons.navigation.NavigationGenerator;
import com.sollador.androidcommons.util.ApplicationContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** An activity of the app playing the caller of the navigation package, on the shipped raw/modules and raw/navigation. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Rule
    public final Running app = new Running("80_navigation.sql");

    private MainActivity activity;
    private NavigationControllerImpl controller;

    @Before
    public void caller() throws Exception {
        // Clearing the static field makes getInstance build a new generator from the resources
        // each test passes, instead of reusing one built for an earlier test.
        Field generated = NavigationGenerator.class.getDeclaredField("navControl"); // one per process
        generated.setAccessible(true);
        generated.set(null, null);
        app.launchAt("Naval Station Norfolk");
        activity = (MainActivity) app.device.current();
        ApplicationContext.setPackageName(activity.getPackageName());
        // Left and right panels both point at content_frame, so every fragment placement lands in
        // the container that panel reads.
        ApplicationContext.setLeftFragmentPanelID(R.id.content_frame);
        ApplicationContext.setRightFragmentPanelID(R.id.content_frame);
        controller = new NavigationControllerImpl(activity, activity.getSupportActionBar(),
                activity.getSupportFragmentManager());
    }

    /**
     * Builds the generator from the app's shipped R.raw.navigation.
     */
    private NavigationGenerator generate(Resources resources) {
        return NavigationGenerator.getInstance(activity, resources, R.raw.navigation);
    }

    private Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Returns null instead of throwing when no intent was sent, so tests can assert that nothing
     * left the app.
     */
    private Intent lastOtherApp() {
        List<Intent> sent = app.device.otherApps;
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void callerOpensTheShippedRowsInTheContentPanel() throws Exception {
        NavigationGenerator navigation = generate(activity.getResources());

        // The lambda supplies the content code. The first child's source is HTML, which is passed
        // to the hours page under the key "html".
        DisplayRow hours = navigation.forContentCode(() -> "hours");
        Bundle page = new Bundle();
        page.putString("html", hours.getNodes().get(0).getSource());
        controller.navigate(hours, page);
        app.device.step();
        assertTrue(app.device.screen(), app.device.screen().contains("Sat-Sun 10:00 AM - 5:00 PM\nHours\n"));

        DisplayRow photos = navigation.forContentCode(() -> "photos");
        controller.navigate(photos);
        app.device.step();
        assertTrue(app.device.screen(), app.device.screen().contains("Fitness Center\nPhotos\n"));
        // The opened fragment carries the row identifier in its arguments, and forIdentifier maps
        // it back to the same row instance.
        String identifier = panel().getArguments().getString(NavigationController.BUNDLE_DISPLAY_ROW_IDENTIFIER);
        assertSame(photos, navigation.forIdentifier(identifier));

        controller.navigate(navigation.forContentCode(() -> "welcome"));
        app.device.step();
        Intent viewer = lastOtherApp();
        assertEquals("application/pdf", viewer.getType());
        // The viewer intent points at a file on disk. ISO-8859-1 maps every byte to one character,
        // so the title can be searched in the raw PDF text.
        String pdf = new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.contains("(Welcome Aboard)"));
        assertTrue(app.device.screen(), app.device.screen().startsWith("Welcome Aboard\n"));

        controller.navigate(navigation.forContentCode(() -> "region"));
        app.device.step();
        // The region row leaves the app as a VIEW intent carrying its URL.
        assertEquals(Intent.ACTION_VIEW, lastOtherApp().getAction());
        assertEquals("https://cnrma.navy.example/", lastOtherApp().getDataString());
    }

    @Test
    public void networkRequiredRowsAreRefusedOffline() {
        NavigationGenerator navigation = generate(activity.getResources());
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the region row, which needs the network, shows a toast and sends
        // no intent. The photos row still opens.
        shadowOf(network).setActiveNetworkInfo(null);

        controller.navigate(navigation.forContentCode(() -> "region"));
        app.device.step();
        assertEquals("Please check network connectivity", app.device.toast());
        assertNull(lastOtherApp());

        controller.navigate(navigation.forContentCode(() -> "photos"));
        app.device.step();
        assertTrue(app.device.screen(), app.device.screen().contains("Fitness Center\nPhotos\n"));
    }

    /** The caller's own resources: its navigation resource declares modules that supersede the defaults. */
    static class CallerResources extends Resources {
        /**
         * Only this id is answered with MODULES; every other id falls through to the real
         * resources.
         */
        static final int NAVIGATION = 0x7f7f0001;
        /**
         * web is a VIEW intent marked as not needing the network. plain has only a fragment class.
         * both has a fragment class and an intent.
         */
        static final String MODULES = "<navigation package=\"com.sollador.androidcommons\">"
                + "<module name=\"web\" intent=\"android.intent.action.VIEW\" isNetworkRequired=\"false\"/>"
                + "<module name=\"plain\" fragmentClass=\"fragment.BlankFragment\"/>"
                + "<module name=\"both\" fragmentClass=\"fragment.BlankFragment\" intent=\"android.intent.action.VIEW\" isNetworkRequired=\"false\"/>"
                + "</navigation>";

        CallerResources(Resources base) {
            // The base's assets, metrics and configuration are reused, so every lookup other than
            // openRawResource behaves as the app's own.
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        }

        @Override
        public InputStream openRawResource(int id) {
            return id == NAVIGATION ? new ByteArrayInputStream(MODULES.getBytes(StandardCharsets.UTF_8))
                    : super.openRawResource(id);
        }
    }

    @Test
    public void applicationModulesOverrideTheDefaults() {
        NavigationGenerator navigation = NavigationGenerator.getInstance(activity,
                new CallerResources(activity.getResources()), CallerResources.NAVIGATION);
        // The caller's web module replaces the default one. image, which the caller does not
        // declare, still comes from the defaults with its full class name.
        assertFalse(navigation.getModule("web").isNetworkRequired());
        assertEquals("com.sollador.androidcommons.fragment.ImageFragment",
                navigation.getModule("image").getFragmentClass());

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        // Even offline, the region row now opens, because the overriding web module does not
        // require the network.
        controller.navigate(navigation.forContentCode(() -> "region"));
        app.device.step();
        assertEquals("https://cnrma.navy.example/", lastOtherApp().getDataString());
    }

    @Test
    public void aModuleWithoutANetworkFlagOrWithAnIntentBesideItsFragmentOpensTheFragment() {
        NavigationGenerator navigation = NavigationGenerator.getInstance(activity,
                new CallerResources(activity.getResources()), CallerResources.NAVIGATION);
        // plain shows that a missing network flag does not block the row. both shows that the
        // fragment class is used even when an intent is also given. Each time, a new BlankFragment
        // must replace the panel.
        for (String module : new String[] {"plain", "both"}) {
            Fragment before = panel();
            DisplayRow row = new DisplayRow();
            row.setLabel(module);
            row.setModule(navigation.getModule(module));
            controller.navigate(row);
            app.device.step();
            assertNotSame(before, panel());
            assertTrue(panel() instanceof BlankFragment);
        }
    }

    @Test
    public void aMissingPdfOpensNoViewerAndLeavesNoLoadingDialog() {
        // The row's source file is not shipped. Navigating must send no viewer intent and must not
        // leave the loading dialog on screen.
        DisplayRow pdf = new DisplayRow();
        pdf.setLabel("Base Guide");
        pdf.setModule(generate(activity.getResources()).getModule("pdf"));
        pdf.setSource("base_guide.pdf");
        controller.navigate(pdf);
        app.device.step();
        assertNull(lastOtherApp());
        assertFalse(app.device.screen(), app.device.screen().contains("Loading. Please Wait..."));
    }

    @Test
    public void queryRowsComeFromTheContentDatabaseThroughTheBuilder() {
        NavigationGenerator navigation = generate(activity.getResources());
        List<DisplayRow> hours = navigation.forContentCode(() -> "hours").getNodes();

        // The hours rows are query rows: two centers, with Aquatic Center first.
        assertEquals(2, hours.size());
        assertEquals("Aquatic Center", hours.get(0).getLabel());
        assertEquals("Fitness Center", hours.get(1).getLabel());
        // The source is HTML whose image points under the app's asset Content folder.
        assertEquals("<p>Mon-Fri 5:00 AM - 9:00 PM</p><img src=\"file:///android_asset/Content/gym.png\"/>",
                hours.get(1).getSource());
        assertFalse(hours.get(1).getModule().isNetworkRequired());
        // A query row's identifier resolves back to the same row, just as for shipped rows.
        assertSame(hours.get(1), navigation.forIdentifier(hours.get(1).getIdentifier()));
    }

    @Test
    public void aVideoRowHandsItsPageToTheVideoScreen() {
        NavigationGenerator navigation = generate(activity.getResources());
        DisplayRow video = new DisplayRow();
        video.setLabel("Welcome Video");
        video.setModule(navigation.getModule("youtubeDetail"));
        // A hand-built row using the youtubeDetail module. The video screen must load HTML whose
        // src attribute is exactly this source.
        video.setSource("https://www.youtube.example/embed/welcome");

        controller.navigate(video);
        app.device.step();
        assertTrue(panel() instanceof VideoWebViewFragment);
        WebView page = panel().getView().findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("src=\"https://www.youtube.example/embed/welcome\""));
    }
}
