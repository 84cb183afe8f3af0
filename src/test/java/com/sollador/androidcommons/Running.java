package com.sollador.androidcommons;

import android.net.Uri;

import com.sollador.androidcommons.activity.SplashScreenActivity;

import contentserver.ContentServer;
import host.Device;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * The app running on the device stand-in, with the content server stand-in on the test data: the tables of
 * stubs/data, the stand-in's placeholder files, and the rows of the named scripts in src/test/resources/data.
 */
public class Running extends ExternalResource {

    private final String[] scripts;
    private Path data;
    public ContentServer server;
    public Device device;

    public Running(String... scripts) {
        this.scripts = scripts;
    }

    @Override
    protected void before() throws Throwable {
        // A fresh directory per test, so scripts added in one test never reach another.
        data = Files.createTempDirectory("testdata");
        copy(Path.of("stubs/data"), data);
        // Only the table script of stubs/data is kept, so the rows come from 10_base.sql and the
        // named scripts alone.
        try (Stream<Path> sql = Files.list(data)) {
            // A loop rather than forEach, so the IOException of Files.delete can propagate.
            for (Path script : (Iterable<Path>) sql::iterator)
                if (script.toString().endsWith(".sql") && !script.endsWith("01_tables.sql"))
                    Files.delete(script);
        }
        Files.copy(Path.of("src/test/resources/data/10_base.sql"), data.resolve("10_base.sql"));
        // Files.copy without options throws FileAlreadyExistsException if a script is named twice;
        // this holds for restart too.
        for (String script : scripts)
            Files.copy(Path.of("src/test/resources/data", script), data.resolve(script));
        server = start(data.toFile());
        device = new Device();
    }

    /** Stops the content server and starts it again with these scripts added to its data. */
    public void restart(String... scripts) throws Exception {
        server.stop();
        for (String script : scripts)
            Files.copy(Path.of("src/test/resources/data", script), data.resolve(script));
        server = start(data.toFile());
    }

    public static ContentServer start(File data) throws Exception {
        // The server listens on the port of the app's serviceURL, so the app's requests reach it.
        Uri service = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.serviceURL));
        return ContentServer.start(data, service.getPort());
    }

    @Override
    protected void after() {
        server.stop();
        try (Stream<Path> files = Files.walk(data)) {
            // Reverse order deletes files before their directories; failures are ignored so the
            // test result stands.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (Exception ignored) {
        }
    }

    private static void copy(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator)
                if (Files.isRegularFile(file)) {
                    // Keeps each file's subdirectory under the target.
                    Path target = to.resolve(from.relativize(file).toString());
                    Files.createDirectories(target.getParent());
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
        }
    }

    /** Chooses a row of the side menu and waits for the menu to close. */
    public void menu(String row) {
        device.tap("Open menu");
        device.waitForText("MAIN MENU");
        device.tap(row);
        // Waits for the menu to close so the next screen read is not the menu.
        device.waitFor("the menu to close", () -> !device.screen().contains("MAIN MENU"));
    }

    /** First launch: the content is downloaded, the terms accepted and the installation chosen and saved. */
    public void launchAt(String installation) {
        device.launch(SplashScreenActivity.class);
        device.waitForText("Accept");
        device.tap("Accept");
        device.waitForText(installation);
        device.tap(installation);
        device.tap("Save");
        device.settle(500);
    }
}
