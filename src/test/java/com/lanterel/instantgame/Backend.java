package com.lanterel.instantgame;

import android.os.Looper;

import com.lanterel.instantgame.config.AdCodeConfig;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in at the app's base URL for each test, and waits on the main looper. */
public class Backend extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() {
        server = BackendServer.start(AdCodeConfig.BASE_URL);
    }

    @Override
    protected void after() {
        if (BackendServer.current() != null) {
            BackendServer.current().shutdown();
        }
    }

    /** Puts a dispatcher in front of the backend stand-in, which answers what it hands on. */
    public void intercept(Dispatcher dispatcher) throws Exception {
        Field field = BackendServer.class.getDeclaredField("server");
        field.setAccessible(true);
        ((MockWebServer) field.get(server)).setDispatcher(dispatcher);
    }

    /** Runs the main looper until the condition holds (background HTTP calls post their results there). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
