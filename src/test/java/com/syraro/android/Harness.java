package com.syraro.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syraro.android.net.ApiEndpoints;

import devserver.ApiServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in once and points the app at it through its own host setting. */
public final class Harness {

    public static ApiServer server;

    private Harness() {
    }

    public static String startServer() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        String url = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("standin.server", url);
        App.debug = true;
        ApiEndpoints.getInstance().setHost(url);
        return url;
    }

    /** Runs the main looper (and its clock) until the condition holds, for ten seconds by default. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10_000);
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The texts a person sees in a view tree, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
