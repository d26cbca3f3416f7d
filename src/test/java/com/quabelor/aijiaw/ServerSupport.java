package com.quabelor.aijiaw;

import static org.junit.Assert.assertEquals;

import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/stubserver) once per JVM and points HttpConstant at it; waits
 * for x.http() callbacks, which arrive on the paused main looper.
 */
public class ServerSupport {

    /** Call in @BeforeClass, before anything touches HttpConstant. */
    public static void start() throws Exception {
        if (System.getProperty("aijiaw.server") == null) {
            System.setProperty("aijiaw.server", "http://localhost:" + StubServer.start(0));
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Posts to the server what its back office publishes (POST /guide, /version/<device>). */
    public static void publish(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("aijiaw.server") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
