package com.peldenia.counsel;

import android.os.Looper;

import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts one backend stand-in for the tests of this JVM on a free port and points the app's server
 * setting at it; tests share its data, so each uses its own phone numbers.
 */
public class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer start() {
        if (server == null) {
            server = new BackendServer(0);
            server.start();
        }
        System.setProperty("counsel.backend.url", server.baseUrl());
        return server;
    }

    /** Runs the paused main looper until events holds n entries or 10 seconds pass. */
    public static void await(List<?> events, int n) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (events.size() < n && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
