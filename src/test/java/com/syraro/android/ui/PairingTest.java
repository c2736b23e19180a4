/*
 * Tests toy pairing, reconnecting, usage reporting and firmware update, through
 * LinkBluetoothActivity, InstructionActivity and UserActivity. Before each test, freshToyAndUser
 * resets SimulatedToy's static fields, starts the server and signs in a new account. After each
 * test, letGoOfToy disconnects and cancels firmware requests still under way. Results are read
 * from Harness.server.calls filtered to the current uid, from SimulatedToy's recorded writes, and
 * from whichever showing dialog holds a given text or view. Pairing always passes through the same
 * two dialog steps, so pair and startPairing are shared by most tests.
 */
package com.syraro.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.SimulatedToy;
import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.Harness;
import com.syraro.android.R;
import com.syraro.android.models.UserInfo;
import com.syraro.android.ui.bluetooth.InstructionActivity;
import com.syraro.android.ui.bluetooth.LinkBluetoothActivity;
import com.syraro.android.ui.ctrl.CtrlActivityV2;
import com.syraro.android.ui.home.InvitationActivity;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.ui.user.UserActivity;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import butterknife.internal.DebouncingOnClickListener;
import devserver.ApiServer;

/** Pairing the toy (LinkBluetoothActivity, InstructionActivity) and its firmware update, against the server and toy stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    /**
     * A static count across the tests in this class, giving each account the next number. The
     * third account gets 1000 + 2, so its number is "13700001002".
     */
    private static int accounts;

    /** A fresh toy stand-in, a signed-in account stored as the login screen stores it, and the server stand-in. */
    static void freshToyAndUser() throws ReflectiveOperationException {
        // The search screen's animations repeat forever: frames run only while a test advances the clock.
        ShadowChoreographer.setPaused(true);
        // ButterKnife re-arms clicks with a post that a finished test may have left unrun.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is private and static, so access is opened and it is set with a null target.
        clicks.setAccessible(true);
        // Setting it to true lets the next click through, even if the post that would re-arm it
        // never ran.
        clicks.setBoolean(null, true);
        // Write logs are cleared, so counts and indexes in a test start at zero.
        SimulatedToy.written.clear();
        SimulatedToy.otaWritten.clear();
        SimulatedToy.name = "SyraRo_Peacaron";
        SimulatedToy.present = true;
        SimulatedToy.bluetoothOn = true;
        // 3900 mV and firmware 3 are the defaults that the battery-bar and version assertions
        // below depend on.
        SimulatedToy.batteryMillivolts = 3900;
        SimulatedToy.firmwareVersion = 3;
        // Drops any connection and scan left by the previous test.
        BleManager.getInstance().destroy();
        // a fresh app process starts with no channel chosen
        BleController.getInstance().selectVibration(0);
        Harness.startServer();
        // The phone number is "1370000" followed by the counter, so numbers differ between tests.
        Map<String, Object> me = Harness.server.createAccount("86", "1370000" + (1000 + accounts++), "e10adc3949ba59abbe56e057f20f883e", null);
        Harness.signIn(me);
    }

    /** The paths this test's account called, in order. */
    static List<String> paths() {
        // Keeps the server's call order, which lets tests compare positions with indexOf.
        List<String> out = new ArrayList<>();
        for (Map<String, Object> call : Harness.server.calls()) {
            if (App.getInstance().getUid().equals(call.get("uid"))) {
                out.add((String) call.get("path"));
            }
        }
        return out;
    }

    /**
     * Returns the params of the latest matching call by the current uid, since later matches
     * overwrite earlier ones. Returns null if there is none.
     */
    static Map<String, Object> lastCall(String path) {
        Map<String, Object> last = null;
        for (Map<String, Object> call : Harness.server.calls()) {
            if (path.equals(call.get("path")) && App.getInstance().getUid().equals(call.get("uid"))) {
                last = (Map<String, Object>) call.get("params");
            }
        }
        return last;
    }

    /**
     * getShownDialogs also holds dialogs that were dismissed, hence the isShowing check. Returns
     * the first showing dialog whose text contains the string, or null.
     */
    static Dialog dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Harness.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Returns the view with this id from the first showing dialog that has one, or null.
     */
    static View shownView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d.findViewById(id);
            }
        }
        return null;
    }

    /** Lets the toy go while this test's screens still listen, so that its disconnect is not reported into the next test. */
    static void letGoOfToy() {
        BleManager.getInstance().destroy();
        // a firmware check still under way would answer into the next test
        OkGo.getInstance().cancelTag(BleController.getInstance());
        // Runs the disconnect callbacks now, while this test's screens still receive them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void reset() throws ReflectiveOperationException {
        freshToyAndUser();
    }

    @After
    public void letGo() {
        letGoOfToy();
    }

    /** The device screen as MainActivity's bluetooth entry opens it. */
    static LinkBluetoothActivity openDeviceScreen() {
        return Robolectric.buildActivity(LinkBluetoothActivity.class,
                new Intent(App.getInstance(), LinkBluetoothActivity.class)).setup().get();
    }

    static void tapListedToy(LinkBluetoothActivity link) {
        RecyclerView list = link.findViewById(R.id.deviceRecyclerView);
        // Waits until the first row is bound, then clicks the inner layout that holds the row's
        // click listener.
        assertTrue(Harness.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_link_bluetooth_list).performClick();
    }

    /** Finds the toy, taps it and goes through the certificate and name dialogs: the connect has started. */
    private LinkBluetoothActivity startPairing() {
        LinkBluetoothActivity link = openDeviceScreen();
        tapListedToy(link);
        // The first submit accepts the certificate dialog; the second submits the name dialog with
        // its default name.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_name_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_name_submit).performClick();
        return link;
    }

    /** Pairs the toy and waits until its version has been reported. */
    private LinkBluetoothActivity pair() {
        LinkBluetoothActivity link = startPairing();
        // The trackbluetooth call marks that the toy's version has been reported, which comes
        // after binding.
        assertTrue(Harness.waitFor(() -> paths().contains("v1/system/trackbluetooth")));
        return link;
    }

    /**
     * Counts only VISIBLE children; INVISIBLE and GONE ones are left out.
     */
    private static int visibleChildren(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            n += group.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void noToyInRangeShowsNotFoundAndItsReportSendsTheLog() {
        SimulatedToy.present = false;
        LinkBluetoothActivity link = openDeviceScreen();
        TextView seconds = link.findViewById(R.id.ivSearchTextMore);
        // After 5 s of Looper time the countdown reads 25s: 30 - 5, one step per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("25s", seconds.getText().toString());
        assertEquals(View.VISIBLE, link.findViewById(R.id.rlSearchLayout).getVisibility());

        // 26 more seconds, 31 in all, takes the search past its end, so the not-found layout and
        // title show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertEquals(View.VISIBLE, link.findViewById(R.id.rlNotFound).getVisibility());
        assertEquals(link.getString(R.string.no_bluetooth_device), ((TextView) link.findViewById(R.id.tvTitle)).getText().toString());

        link.findViewById(R.id.rlReportLog).performClick();
        assertTrue(Harness.waitFor(() -> dialogShowing(link.getString(R.string.not_find_device_tips)) != null));
        // The report posts logtrack with did "none", because no device was found, and a log
        // holding the not-found line.
        Map<String, Object> log = lastCall("v1/bluetooth/logtrack");
        assertEquals("none", log.get("did"));
        assertTrue(log.get("log").toString().contains("未搜索到蓝牙设备"));
    }

    @Test
    public void pairingBindsTheToyAndShowsItsBatteryVersionAndAchievement() {
        LinkBluetoothActivity link = openDeviceScreen();
        RecyclerView list = link.findViewById(R.id.deviceRecyclerView);
        // One toy is listed under its type name. The countdown is hidden once a toy is found.
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(Harness.texts(list).contains(link.getString(R.string.name_peacaron)));
        assertEquals(View.INVISIBLE, link.findViewById(R.id.ivSearchTextMore).getVisibility());

        tapListedToy(link);
        Dialog certificate = ShadowDialog.getLatestDialog();
        // Tapping the toy shows its certificate dialog first.
        assertTrue(Harness.texts(certificate.getWindow().getDecorView()).contains(link.getString(R.string.device_name_peacaron2)));
        certificate.findViewById(R.id.tv_name_submit).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.et_title)).setText("Blue one");
        name.findViewById(R.id.tv_name_submit).performClick();

        assertTrue(Harness.waitFor(() -> paths().contains("v1/system/trackbluetooth")));
        List<String> paths = paths();
        // binddevice is called before updatedevice.
        assertTrue(paths.indexOf("v1/device/binddevice") < paths.indexOf("v1/device/updatedevice"));
        Map<String, Object> bind = lastCall("v1/device/binddevice");
        // Both calls carry the name typed in, the toy's device id and its type. The same values
        // are stored on the signed-in user.
        assertEquals(Map.of("name", "Blue one", "deviceId", "aabbcc000001", "type", "taotaota"), bind);
        assertEquals(bind, lastCall("v1/device/updatedevice"));
        UserInfo.AccountBean.DeviceBean stored = App.getInstance().getUserInfo().account.device;
        assertEquals("aabbcc000001", stored.deviceId);
        assertEquals("taotaota", stored.type);

        // The connected layout shows after pairing.
        assertEquals(View.VISIBLE, link.findViewById(R.id.rlConnectLayout).getVisibility());
        // 3900 mV: (3900 - 3400) / 750 = 0.67, three of the four battery bars
        assertEquals(3, visibleChildren(link.findViewById(R.id.llBatteryLayout)));
        // The reported version is the toy's firmwareVersion, 3, sent as a string.
        assertEquals("3", lastCall("v1/system/trackbluetooth").get("version"));
        // An achievement dialog reading "Paired" is left showing.
        assertNotNull(dialogShowing("Paired"));
    }

    @Test
    public void switchedOffToyStoresUsageAndIsReconnectedWithoutDialogs() {
        LinkBluetoothActivity first = pair();
        // Switching the toy off makes the app post usage with counter 1. The title then changes to
        // the disconnect text and a reconnect dialog shows.
        SimulatedToy.switchOff();
        assertTrue(Harness.waitFor(() -> paths().contains("v1/account/setusagedata")));
        assertEquals("1", lastCall("v1/account/setusagedata").get("counter"));
        assertEquals(first.getString(R.string.link_device_disconnect), ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(dialogShowing(first.getString(R.string.click_reconnect)));

        SimulatedToy.present = true;
        // The toy is back; a new device screen finds it and a tap connects.
        LinkBluetoothActivity again = openDeviceScreen();
        tapListedToy(again);
        assertTrue(Harness.waitFor(BleController.getInstance()::isConnected));
        String certificate = again.getString(R.string.device_name_peacaron2);
        // Counts every certificate dialog shown in this test, dismissed ones included. The one
        // from the first pairing is the only one.
        assertEquals("the bound toy needs no new certificate", 1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> Harness.texts(d.getWindow().getDecorView()).contains(certificate)).count());
        // binddevice is called once for each pairing, two in all.
        assertEquals(2, paths().stream().filter("v1/device/binddevice"::equals).count());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rlConnectLayout).getVisibility());
    }

    @Test
    public void remoteManualAndTestButtonsOpenTheirScreens() throws Exception {
        // The "test" button's start is recorded on this MainActivity, which is why it is built
        // first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "remote", while searching: MainActivity.startInvitation
        ActivityController<LinkBluetoothActivity> searching = Robolectric.buildActivity(LinkBluetoothActivity.class,
                new Intent(App.getInstance(), LinkBluetoothActivity.class)).setup();
        searching.get().findViewById(R.id.ivStartRemoteControl).performClick();
        // The remote button's start lands in the application's queue.
        assertEquals(InvitationActivity.class.getName(), shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
        // Finishing and destroying the search screen stops its search before the pairing below.
        searching.get().finish(); // back to the home screen: the search stops
        searching.pause().stop().destroy();

        // "manual", while the tapped toy connects: the pages for its type
        LinkBluetoothActivity link = startPairing();
        // The bottom bar with the manual button shows while the tapped toy connects.
        assertEquals(View.VISIBLE, link.findViewById(R.id.llBottom).getVisibility());
        link.findViewById(R.id.ivInstruction).performClick();
        Intent manual = shadowOf(link).getNextStartedActivity();
        InstructionActivity pages = Robolectric.buildActivity(InstructionActivity.class, manual).setup().get();
        RecyclerView list = pages.findViewById(R.id.recyclerView);
        String[] files = pages.getAssets().list("instructions/peacaron_zh");
        // This toy type's Chinese folder holds 18 page images, and the list has one row per file.
        assertEquals(18, files.length);
        assertEquals(files.length, list.getAdapter().getItemCount());
        assertTrue(Harness.waitFor(() -> list.getChildCount() > 0));
        ImageView page = list.getChildAt(0).findViewById(R.id.ivImage);
        assertTrue(Harness.waitFor(() -> page.getDrawable() != null));
        // ImageIO reads the JPEG itself, to compare its proportions with the loaded drawable.
        BufferedImage jpeg = ImageIO.read(pages.getAssets().open("instructions/peacaron_zh/0.jpg"));
        // Glide fits the page to the list's width, keeping the JPEG's proportions
        int width = page.getDrawable().getIntrinsicWidth();
        assertEquals(list.getWidth(), width);
        // Allows 1 px for rounding. A 1200 by 1600 image fitted to a width of 1080 gives 1600 ×
        // 1080 / 1200 = 1440.
        assertEquals(jpeg.getHeight() * width / (double) jpeg.getWidth(), page.getDrawable().getIntrinsicHeight(), 1);

        // "test", once connected: MainActivity.openControl for the connected toy
        assertTrue(Harness.waitFor(() -> link.findViewById(R.id.iv).isShown()));
        link.findViewById(R.id.iv).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(CtrlActivityV2.class.getName(), play.getComponent().getClassName());
        // The control screen receives the toy's name as EXTRA_STRING.
        assertEquals("SyraRo_Peacaron", play.getStringExtra("EXTRA_STRING"));
    }

    @Test
    public void dailyCheckSendsNewerFirmwareToTheToyWithProgress() throws Exception {
        pair();
        // A server version newer than the toy's 3 brings up the update dialog. button_right starts
        // the update, which may take up to 30 s.
        assertTrue(Harness.waitFor(() -> dialogShowing("Firmware " + ApiServer.FIRMWARE_VERSION) != null));
        shownView(R.id.button_right).performClick();
        assertTrue(Harness.waitFor(() -> dialogShowing(App.getInstance().getString(R.string.dialog_ota_success)) != null, 30_000));

        byte[] image;
        // Fetches the same image from the server, to compare it with what was written.
        try (InputStream in = new URL(Harness.startServer() + "firmware/ota.bin").openStream()) {
            image = in.readAllBytes();
        }
        List<byte[]> ota = SimulatedToy.otaWritten;
        assertArrayEquals(new byte[]{1, 0}, ota.get(0));
        // The second write is the image's first 16 bytes.
        assertArrayEquals(Arrays.copyOf(image, 16), ota.get(1));
        // One write before the image, one per 16-byte block, and one more. A 1024-byte image gives
        // 2 + 64 = 66 writes.
        assertEquals(2 + image.length / 16, ota.size());
        byte[] last = ota.get(ota.size() - 1);
        assertEquals(63, last[0]);
        // The last write carries the image's last 16 bytes at offsets 2 to 17. These offsets fit a
        // 1024-byte image, and 1008 / 16 = 63, the value of that write's first byte.
        assertArrayEquals(Arrays.copyOfRange(image, 1008, 1024), Arrays.copyOfRange(last, 2, 18));
        Dialog progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The latest shown dialog that has a parentView is kept.
            progress = d.findViewById(R.id.parentView) != null ? d : progress;
        }
        // The finished progress shows 10 visible steps.
        assertEquals(10, visibleChildren(progress.findViewById(R.id.parentView)));
        // the toy is let go after the update
        assertFalse(BleController.getInstance().isConnected());
    }

    @Test
    public void settingsCheckSaysAnUpToDateToyIsLatest() {
        // The toy already runs the server's version, so no update dialog is expected.
        SimulatedToy.firmwareVersion = ApiServer.FIRMWARE_VERSION;
        pair();
        // The automatic check after pairing makes the first upgrade call.
        assertTrue(Harness.waitFor(() -> paths().contains("v1/system/upgrade")));
        Activity user = Robolectric.buildActivity(UserActivity.class, new Intent(App.getInstance(), UserActivity.class)).setup().get();
        // The right action opens a dialog whose btn_connect_device runs a second check.
        user.findViewById(R.id.ivRightAction).performClick();

        shownView(R.id.btn_connect_device).performClick();
        assertTrue(Harness.waitFor(() -> dialogShowing(user.getString(R.string.dialog_is_latest)) != null));
        // Two upgrade calls in all: the automatic one and the one from settings.
        assertEquals(2, paths().stream().filter("v1/system/upgrade"::equals).count());
        assertEquals("only the version was asked", 1, SimulatedToy.otaWritten.size());
    }

    @Test
    public void manualTappedWhileSearchingOpensTheGeneralPages() {
        LinkBluetoothActivity link = openDeviceScreen();
        link.findViewById(R.id.ivInstruction).performClick();
        // With no toy tapped, the manual opens with "Pink_Punch" as EXTRA_STRING.
        assertEquals("Pink_Punch", shadowOf(link).getNextStartedActivity().getStringExtra("EXTRA_STRING"));
    }

    @Test
    public void closingTheSearchEndsItsAnimation() {
        LinkBluetoothActivity link = openDeviceScreen();
        View wave = link.findViewById(R.id.ivAnimWave);
        // One second of animation runs before the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        link.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));  // the phases under way end
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // For four more seconds, checked every 100 ms, the wave stays at scale 1: no new phase
            // starts after finishing.
            assertEquals(1f, wave.getScaleX(), 0);
        }
    }

    @Test
    public void firstDisconnectOfADayReportsOnlyThatDaysTime() {
        // A stored day unlike today, with 5000 ms already counted for it.
        SpUtils.putString("DAY", "2000年01月01日");
        SpUtils.putLong("TODAY_USE_TIME", 5000);
        pair();
        SimulatedToy.switchOff();
        assertTrue(Harness.waitFor(() -> paths().contains("v1/account/setusagedata")));
        assertEquals("1", lastCall("v1/account/setusagedata").get("counter"));
        // The reported time is below 5000, so the earlier day's total is not added to this
        // session's.
        assertTrue(Long.parseLong((String) lastCall("v1/account/setusagedata").get("time")) < 5000);
    }

    @Test
    public void aSecondUpdateSendsNoBlockBeforeTheToyTookTheHeader() throws Exception {
        pair();
        assertTrue(Harness.waitFor(() -> dialogShowing("Firmware " + ApiServer.FIRMWARE_VERSION) != null));
        shownView(R.id.button_right).performClick();
        assertTrue(Harness.waitFor(() -> dialogShowing(App.getInstance().getString(R.string.dialog_ota_success)) != null, 30_000));

        // the same image again, to the toy connected anew; its answers wait on the main looper
        Harness.connectToy();
        // The count is taken before the second update, so only its own writes are measured.
        int sent = SimulatedToy.otaWritten.size();
        BleController.getInstance().startUpgradeFrom(new File(App.getInstance().getFilesDir(), "ota.bin").getPath());
        // Sleeps in real time without idling the main looper, so the toy's answers stay queued and
        // no block can follow the header.
        Thread.sleep(300);
        assertEquals("only the header until the toy has taken it", sent + 1, SimulatedToy.otaWritten.size());
        // it ends as the first did, so that nothing of it is left for the next test
        String success = App.getInstance().getString(R.string.dialog_ota_success);
        // Waits until two success dialogs have been shown in all, one per update.
        assertTrue(Harness.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> Harness.texts(d.getWindow().getDecorView()).contains(success)).count() == 2, 30_000));
    }
}
