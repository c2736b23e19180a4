/*
 * Tests MainActivity as it is reached through SplashActivity by a freshly signed-in account.
 * openHome starts the server, creates and signs in a random account once per test, runs the
 * splash, builds MainActivity from the Intent it starts, and waits until the popup and system
 * message requests have been made. Menu regions are hit with touch events at design-grid points
 * converted by AutoSizeUtils, and permission requests are answered by sending a result back
 * through Robolectric. Every built controller goes into opened for close to tear down, and me
 * holds the test's account so last can pick out that user's calls.
 */
package com.syraro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.syraro.android.App;
import com.syraro.android.Harness;
import com.syraro.android.R;
import com.syraro.android.models.UserInfo;
import com.syraro.android.ui.bluetooth.LinkBluetoothActivity;
import com.syraro.android.ui.ctrl.CtrlActivityV2;
import com.syraro.android.ui.home.InvitationActivity;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.ui.home.SplashActivity;
import com.syraro.android.ui.shop.GShopActivity;
import com.syraro.android.ui.user.LoginCheckActivity;
import com.syraro.android.ui.user.UserActivity;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

/** The home screen, opened as SplashActivity opens it for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Controllers for close to tear down; a test may remove and destroy one itself, and close
     * handles whatever is left.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Created on the first openHome of a test and reused by a second one, so reopening shows the
     * home screen to the same user.
     */
    private Map<String, Object> me;

    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debounce re-arm for the next test
        for (ActivityController<?> controller : opened) {
            // Pause, stop and destroy in lifecycle order for every controller still listed.
            controller.pause().stop().destroy();
        }
    }

    /** Logs a new account in on the server stand-in, stores it as the login screen does, then runs the splash. */
    private MainActivity openHome() {
        Harness.startServer();
        // Drops any BLE connection and chat listeners left from earlier tests, so the home screen
        // starts with no toy connected.
        BleManager.getInstance().disconnectAllDevice();
        Harness.forgetChatListeners();
        if (me == null) {
            // The number is "139" plus 8 digits from 10000000 to 99999998; for example
            // Math.random() of 0.5 gives 10000000 + 44999999 = 54999999, so each test gets its own
            // account.
            me = Harness.server.createAccount("86", "139" + (10000000 + (int) (Math.random() * 89999999)), CommonUtils.getMd5("secret"), "");
            Harness.signIn(me);
            SpUtils.putString("agreement", "yes");
        }
        // Counts taken before the launch let the wait below detect the new calls, even when
        // earlier calls are still recorded.
        long popups = count("v1/popup/getPopup"), messages = count("v1/system/getsystemmsg");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        opened.add(splash);
        // The splash hands over asynchronously, so the test polls until it has started the next
        // screen.
        assertTrue(Harness.waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash.get()).getNextStartedActivity()).setup();
        opened.add(main);
        assertTrue(Harness.waitFor(() -> count("v1/popup/getPopup") > popups && count("v1/system/getsystemmsg") > messages));
        // A condition that never holds turns waitFor into a pause of the given 500, letting
        // answers to the home screen's requests arrive.
        Harness.waitFor(() -> false, 500);
        return main.get();
    }

    private static long count(String path) {
        return Harness.server.calls().stream().filter(c -> path.equals(c.get("path"))).count();
    }

    /** The last call to a path by this test's user, or null. */
    private Map<String, Object> last(String path) {
        Map<String, Object> found = null;
        for (Map<String, Object> call : Harness.server.calls()) {
            // Overwrites on each match so the latest call wins; needs me to be set, which openHome
            // ensures.
            if (path.equals(call.get("path")) && me.get("uid").equals(call.get("uid"))) {
                found = call;
            }
        }
        return found;
    }

    /** Taps the menu at a point of the 375 x 540 design grid that ClickPathLayout hit-tests. */
    private static void tap(MainActivity main, int x, int y) throws InterruptedException {
        // Real time passes before every touch, and the event's down time is then the current
        // uptime.
        Thread.sleep(310);
        long t = SystemClock.uptimeMillis();
        View menu = main.findViewById(R.id.customClick);
        // Only ACTION_DOWN is sent; mm2px converts the design point, such as (187, 420), so it
        // lands on the same region at the emulated density.
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, AutoSizeUtils.mm2px(main, x), AutoSizeUtils.mm2px(main, y), 0));
        Harness.waitFor(() -> true);
    }

    private static Class<?> next(android.content.ContextWrapper from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started, so assertNull(next(main)) checks that a tap
        // opened no screen.
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    /** Answers the permission request the screen has just made, as the system dialog does; returns the permissions asked. */
    private static String[] answerPermissions(MainActivity main, int result) {
        // Robolectric records requestPermissions as an activity started for result with
        // ACTION_REQUEST_PERMISSIONS.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.intent.getAction());
        // Clears the queue so the permission request isn't later taken for a screen the tap
        // opened.
        shadowOf(main).clearNextStartedActivities();
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        // Every permission gets the same result; when it is granted, the application shadow grants
        // them too, so later permission checks pass.
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(main.getApplication()).grantPermissions(asked);
        }
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return asked;
    }

    @Test
    public void menuRegionsOpenTheirScreens() throws Exception {
        MainActivity main = openHome();

        // The point (290, 280) opens the user screen, (330, 50) the shop, and (60, 300) the
        // invitation, which starts from the application context rather than the activity.
        tap(main, 290, 280);
        assertEquals(UserActivity.class, next(main));
        tap(main, 330, 50);
        assertEquals(GShopActivity.class, next(main));
        tap(main, 60, 300);
        assertEquals(InvitationActivity.class, next(App.getInstance()));

        // start: the one-time tip, then (no toy) the bluetooth path with its permissions, here refused
        tap(main, 187, 420);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.show_blue_tips), Harness.texts(tip.findViewById(R.id.message)).trim());
        // The first tap on start only shows the tip; confirming it lets the second tap go on to
        // the bluetooth path.
        tip.findViewById(R.id.confirm).performClick();
        tap(main, 187, 420);
        // Three permissions are asked for, in this order, and all are denied.
        assertEquals(List.of(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION), List.of(answerPermissions(main, PackageManager.PERMISSION_DENIED)));
        // After the refusal the screen explains that the location permission is needed and starts
        // nothing.
        assertEquals(main.getString(R.string.need_location_permission), Harness.texts(ShadowDialog.getLatestDialog().findViewById(R.id.message)).trim());
        assertNull(next(main));

        // bluetooth: the same permissions, granted: LinkBluetoothActivity opens
        tap(main, 150, 150);
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult link = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LinkBluetoothActivity.class.getName(), link.intent.getComponent().getClassName());
        // The bluetooth link screen is started for result with request code 1000.
        assertEquals(1000, link.requestCode);

        // start with the toy connected: the control screen
        Harness.connectToy();
        // Harness.connectToy makes BleController report a connection, so start now opens the
        // control screen with the device name in EXTRA_STRING.
        assertTrue(BleController.getInstance().isConnected());
        tap(main, 187, 420);
        Intent ctrl = shadowOf(main).getNextStartedActivity();
        assertEquals(CtrlActivityV2.class.getName(), ctrl.getComponent().getClassName());
        assertEquals(BleController.getInstance().refreshDeviceName(), ctrl.getStringExtra("EXTRA_STRING"));
    }

    @Test
    public void openingLogsInToChatKeepsSupportAndShowsThePopupOnceThenTheGuide() throws Exception {
        MainActivity main = openHome();
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup is recognised by its indexPop_iv view.
        assertNotNull(popup.findViewById(R.id.indexPop_iv));
        // Chat is logged in with the account's uid as its user name.
        assertEquals(me.get("uid"), EMClient.getInstance().getCurrentUser());
        String service = Harness.texts(CommonUtils.showServiceDialog(main).getWindow().getDecorView());
        // The service dialog shows the support phone number and e-mail address; the assertion
        // message is the dialog text, to help when the check fails.
        assertTrue(service, service.contains("000-0000-0000") && service.contains("support@example.com"));

        // a tap on the popup tracks it and starts the guide
        popup.findViewById(R.id.root_layout).performClick();
        assertTrue(Harness.waitFor(() -> last("v1/popup/track") != null));
        // The track call carries the popup's id "1" as its only parameter.
        assertEquals(Map.of("popupid", "1"), last("v1/popup/track").get("params"));
        // The guide has four pages, each moved on by clicking the parent of its text view; after
        // the fourth page the view is gone.
        for (int page = 0; page < 4; page++) {
            View guide = main.findViewById(R.id.ptv_text);
            assertNotNull("guide page " + page, guide);
            ((View) guide.getParent()).performClick();
        }
        assertNull(main.findViewById(R.id.ptv_text));

        // opened again: the same popup and the guide are not shown again
        ShadowDialog.reset();
        main = openHome();
        // Passes when there is no dialog at all or when the latest dialog isn't the popup.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.indexPop_iv) != null);
        assertNull(main.findViewById(R.id.ptv_text));
    }

    @Test
    public void sunIconShowsSystemMessagesAndMarksThemRead() throws Exception {
        MainActivity main = openHome();
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.dismiss();
        // the icon opens the messages once GET_SYSTEM_MSG has answered
        assertTrue(Harness.waitFor(() -> main.findViewById(R.id.ivMoonAndSun).performClick() && ShadowDialog.getLatestDialog() != popup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Welcome", Harness.texts(dialog.findViewById(R.id.tv_title)).trim());
        assertTrue(Harness.texts(dialog.findViewById(R.id.tv_message)).startsWith("Thank you for joining."));
        assertTrue(Harness.waitFor(() -> last("v1/system/setmsgread") != null));
        // Showing the message marks it read with its id "1".
        assertEquals(Map.of("id", "1"), last("v1/system/setmsgread").get("params"));
    }

    @Test
    public void partnerInviteOpensInvitationAndAnExpiredSessionReturnsToLogin() throws Exception {
        MainActivity main = openHome();
        // Same random number scheme as openHome, with prefix "138" for a second account.
        Map<String, Object> partner = Harness.server.createAccount("86", "138" + (10000000 + (int) (Math.random() * 89999999)), "x", "Partner");
        // An invite chat message whose InviterInfo is the partner's account as JSON.
        Harness.server.sendChat((String) partner.get("uid"), (String) me.get("uid"), "invite", Map.of("ChatStatus", "VoiceInviter",
                "HardwareConnect", "yes", "IChannelID", "c1", "InviterInfo", new Gson().toJson(partner)));
        // The invitation is started from the application context, so the test polls the
        // application's shadow.
        assertTrue(Harness.waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null));
        Intent invitation = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(InvitationActivity.class.getName(), invitation.getComponent().getClassName());
        assertEquals(partner.get("uid"), ((UserInfo.AccountBean) invitation.getSerializableExtra("USER_INFO")).uid);

        // the session ends on the server: the next call answers 9999 and the home screen leads back to login
        UserInfo user = App.getInstance().getUserInfo();
        user.token = "expired";
        App.getInstance().setUserInfo(user);
        shadowOf(main).clearNextStartedActivities();
        ActivityController<?> controller = opened.get(opened.size() - 1);
        // Pausing then resuming makes the home screen send a request with the expired token.
        controller.pause().resume();
        // Waits for a showing dialog that has a confirm button, which is the session-ended notice.
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_on_opposite), Harness.texts(dialog.findViewById(R.id.message)).trim());
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(LoginCheckActivity.class, next(main));
        // Confirming starts login and finishes the home screen.
        assertTrue(main.isFinishing());
    }

    /** A home screen that is gone leaves chat to the next one: a partner's invitation opens once. */
    @Test
    public void aDestroyedHomeScreenNoLongerHandlesChatMessages() throws Exception {
        openHome();
        // Destroys the first home screen before the chat message arrives.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // A second home screen is built without an intent and kept in opened for close.
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        Map<String, Object> partner = Harness.server.createAccount("86", "138" + (10000000 + (int) (Math.random() * 89999999)), "x", "Partner");
        Harness.server.sendChat((String) partner.get("uid"), (String) me.get("uid"), "invite", Map.of("ChatStatus", "VoiceInviter",
                "HardwareConnect", "yes", "IChannelID", "c1", "InviterInfo", new Gson().toJson(partner)));
        assertTrue(Harness.waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null));
        assertEquals(InvitationActivity.class, next(App.getInstance()));
        // Waits 500 before checking that no second InvitationActivity was started, which would
        // mean the destroyed screen still handled the message.
        Harness.waitFor(() -> false, 500);
        assertNull(next(App.getInstance()));
    }
}
