package com.altevia.gfb.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvano.lib.config.EnvConfig;

import gfbserver.GfbServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * The app as started from the manifest, pointed (by EnvConfig's local environment) at the
 * replacement server running in-process on a free port of 127.0.0.1.
 */
public abstract class ServerTestBase extends AppTestBase {
    protected GfbServer server;

    @Before
    public void startServer() throws IOException {
        server = new GfbServer();
        server.start(0);
        EnvConfig.select(RuntimeEnvironment.getApplication(), EnvConfig.LOCAL, server.getRootUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets up server data through its /admin calls; returns the answer's JSON. */
    protected String admin(String pathAndQuery, String body) throws IOException {
        return admin(pathAndQuery, body.getBytes(StandardCharsets.UTF_8));
    }

    protected String admin(String pathAndQuery, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getRootUrl() + pathAndQuery.replaceFirst("^/", "")).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /** Runs the main looper (network answers, timers) until the condition holds, up to 10 s. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
