/*
 * Static helpers shared by the Robolectric tests. startServer starts one ApiServer per JVM and
 * points App and ApiEndpoints at it. signIn and chooseLanguage write the stored state the way the
 * app's screens do, and waitFor advances the main looper until a condition holds. connectToy runs
 * a BLE scan and then a connect, and texts flattens the visible text of a view tree for
 * assertions. Because server is static, its recorded calls and accounts build up across every test
 * in the run.
 */
package com.syraro.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.JsonUtils;
import com.syraro.android.utils.LocaleUtils;
import com.syraro.android.utils.SpUtils;

import devserver.ApiServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in once and points the app at it through its own host setting. */
public final class Harness {

    /**
     * Null until the first startServer. After that, every test reuses the same instance.
     */
    public static ApiServer server;

    private Harness() {
    }

    public static String startServer() {
        if (server == null) {
            // Started with 0; the port the server then reports is the one used to build the URL
            // below.
            server = ApiServer.start(0);
        }
        String url = "http://127.0.0.1:" + server.port() + "/";
        // Every call sets the host again, even when the server already runs. A test that pointed
        // ApiEndpoints elsewhere, as logoffCodeThatCannotBeSentCanBeAskedAgain does with port 1,
        // is pointed back here by calling this again.
        System.setProperty("standin.server", url);
        App.debug = true;
        ApiEndpoints.getInstance().setHost(url);
        return url;
    }

    /** Stores a server account as the signed-in user, as the login screen stores it. */
    public static UserInfo signIn(Map<String, Object> account) {
        // Round-trips a map through JSON so UserInfo is built by the app's own deserialiser. The
        // token sits at the top level and the whole server account sits under account.
        UserInfo user = JsonUtils.fromString(JsonUtils.toJson(Map.of("token", account.get("token"), "account", account)), UserInfo.class);
        App.getInstance().setUserInfo(user);
        return user;
    }

    /** Keeps a language as the language dialog's choice keeps it (LocaleUtils.saveLanguage less its restart): screens opened next read in it. */
    public static void chooseLanguage(String tag) {
        SpUtils.putString("language_app", tag);
        // commit writes synchronously, unlike apply, so an activity built right after this call
        // already reads the new tag.
        App.getInstance().getSharedPreferences(LocaleUtils.LANGUAGE_KEY, Context.MODE_PRIVATE).edit().putString(LocaleUtils.LANGUAGE_KEY, tag).commit();
    }

    /** Runs the main looper (and its clock) until the condition holds, for ten seconds by default. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10_000);
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The deadline is wall-clock time, but each round moves the looper clock 50 ms. With a 10
        // ms sleep a round, a 2000 ms wait can advance the looper clock by up to about ten
        // seconds.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Idling before the check means tasks posted by the caller just before this call have
            // already run when the condition is tested.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep gives background threads, such as network calls, time to post
                // their results to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with false, just as a timeout does.
                return false;
            }
        }
        return false;
    }

    /**
     * Forgets the chat listeners that earlier tests' home screens left in the chat stand-in: one JVM runs many
     * app starts, and each MainActivity adds one, so every message would be handled once per earlier start.
     */
    public static void forgetChatListeners() {
        try {
            // The private listeners field is reached by reflection; any reflective failure becomes
            // an IllegalStateException, so the calling test fails at once.
            Field listeners = EMChatManager.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(EMClient.getInstance().chatManager())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Connects the simulated toy through the app's own BleController, scan then connect, as LinkBluetoothActivity does. */
    public static void connectToy() {
        // Only the first device of the scan results is connected.
        List<BleDevice> found = new ArrayList<>();
        BleController.getInstance().scanDevices(new BleController.ScanListener() {
            public void onScanResult(List<BleDevice> devices) {
                found.addAll(devices);
            }

            public void onScanEmpty() {
            }
        });
        // The result of this wait is not checked. If no device appears within ten seconds,
        // found.get(0) throws IndexOutOfBoundsException.
        waitFor(() -> !found.isEmpty());
        BleController.getInstance().connect(found.get(0), new BleController.ConnectionListener() {
            public void onConnecting() {
            }

            public void onConnectSuccess() {
            }

            public void onDisconnected() {
            }

            public void onConnectFailed() {
            }
        });
        // This returns after at most ten seconds whether or not the connection came up.
        waitFor(() -> BleController.getInstance().isConnected());
    }

    /** The texts a person sees in a view tree, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only the view's own visibility flag is read. An invisible or gone view therefore hides
        // its whole subtree, because the recursion stops here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and entered text are listed. An
        // empty text adds no blank line.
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
