package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import util.ApiEndpoints;

/**
 * The backend stand-in for tests: reset() in @Before, await(..) after starting a call.
 */
public final class TestBackend {

    /** Each Robolectric sandbox loads its own copy of the server classes; the JVM-wide server is found here. */
    private static final String RUNNING = "backend.TestBackend.server";
    private static HttpServer server;

    private TestBackend() {
    }

    /** Runs this sandbox's server on the port of demo.backend.url, with empty state. */
    public static void reset() throws IOException {
        Object running = System.getProperties().get(RUNNING);
        if (server == null || running != server) {
            if (running != null) ((HttpServer) running).stop(0);
            server = BackendServer.start(URI.create(ApiEndpoints.BASE).getPort());
            System.getProperties().put(RUNNING, server);
        }
        State.reset();
    }

    /** Stops the server, as when the network drops; the next reset() starts it again. */
    public static void stop() {
        ((HttpServer) System.getProperties().remove(RUNNING)).stop(0);
    }

    /** Keeps the server (it answers one call at a time) busy until the returned latch is counted down. */
    public static CountDownLatch hold() throws InterruptedException {
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        BackendServer.route("/api/hold", request -> {
            busy.countDown();
            return release.await(10, TimeUnit.SECONDS);
        });
        new Thread(() -> {
            try {
                new URL(ApiEndpoints.BASE + "/api/hold").openStream().close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).start();
        busy.await();
        return release;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no answer within 10 s");
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
