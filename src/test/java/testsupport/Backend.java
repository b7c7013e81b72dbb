/*
 * Gives each test its own backend replacement, seeded from an optional JSON string written to a
 * temp file, and puts its URL in the netcountable.api system property. Call stop to clear that
 * property again. await pumps the main looper so that work posted back to it can finish.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/**
 * The backend replacement for one test, with the app pointed at it, and a wait for the app's
 * background work.
 */
public final class Backend {

    /** Starts the replacement seeded with this JSON (null: empty). */
    public static BackendServer start(String seed) throws IOException {
        String path = null;
        if (seed != null) {
            File file = File.createTempFile("seed", ".json");
            Files.write(file.toPath(), seed.getBytes(StandardCharsets.UTF_8));
            path = file.getPath();
        }
        BackendServer server = BackendServer.start(0, path);
        // The URL is built from getPort(), so it names the port actually in use, not the 0 passed
        // to start.
        System.setProperty("netcountable.api", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    public static void stop(BackendServer server) {
        server.stop();
        System.clearProperty("netcountable.api");
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of idling plus a 10 ms sleep. The final assert fails the test if
        // done is still false after that.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
