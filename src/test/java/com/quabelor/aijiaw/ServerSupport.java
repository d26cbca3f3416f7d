package com.quabelor.aijiaw;

import org.robolectric.shadows.ShadowLooper;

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
}
