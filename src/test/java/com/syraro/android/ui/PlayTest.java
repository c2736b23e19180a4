/*
 * Drives the single-player control screen under Robolectric and checks what reaches the simulated
 * toy and the server. Each test pairs a fresh toy through PairingTest's helpers, opens
 * CtrlActivityV2 with the connected device's name, then feeds touches into the control panel.
 * Assertions read SimulatedToy.written, whose last entry is the most recent three-byte command,
 * and lastCall for the server's recorded parameters. Toy writes happen on another thread and are
 * throttled to one per 150 ms, so the helpers wait in real time. The screen field keeps the
 * controller so a test can destroy the activity and then check the stop command.
 */
package com.syraro.android.ui;

import static com.syraro.android.ui.PairingTest.lastCall;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.clj.fastble.SimulatedToy;
import com.syraro.android.App;
import com.syraro.android.Harness;
import com.syraro.android.R;
import com.syraro.android.ui.ctrl.CtrlActivityV2;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.utils.BleController;
import com.syraro.android.views.AnimPlayerLayout2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/** Playing with the toy alone (CtrlActivityV2, CtrlPanel, AnimPlayerLayout2), against the server and toy stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Set by start(); tests that check what leaving does drive the activity's lifecycle to destroy
     * through this controller.
     */
    private ActivityController<CtrlActivityV2> screen;

    @Before
    public void reset() throws ReflectiveOperationException {
        // Runs before every test, so each test starts unpaired; the toy name set next can still be
        // overridden by a single test.
        PairingTest.freshToyAndUser();
        // a single-motor toy: one of the types whose modes come from GET_MODE
        SimulatedToy.name = "orok_029";
    }

    @After
    public void letGo() {
        // Releases the toy connection so the next test's pairing starts from scratch.
        PairingTest.letGoOfToy();
    }

    /** The toy connected on the device screen, then MainActivity's start entry: openControl(activity, refreshDeviceName()). */
    private CtrlActivityV2 start() {
        // the newer toys are bound and connected on the tap, without the certificate and name dialogs
        PairingTest.tapListedToy(PairingTest.openDeviceScreen());
        // The device name read below is only meaningful once connected, so the test fails here
        // rather than opening the screen with no toy.
        assertTrue(Harness.waitFor(BleController.getInstance()::isConnected));
        Intent intent = new Intent(App.getInstance(), CtrlActivityV2.class)
                .putExtra("EXTRA_STRING", BleController.getInstance().refreshDeviceName());
        // setup() runs create, start and resume, so the screen starts loading its modes before
        // start() returns.
        screen = Robolectric.buildActivity(CtrlActivityV2.class, intent).setup();
        return screen.get();
    }

    private void waitForModes(CtrlActivityV2 ctrl, int count) {
        RecyclerView modes = ctrl.findViewById(R.id.ani_mode_rv);
        // The expected count is how many modes the server gives this toy type: six for the
        // single-motor toy, four for the dual one.
        assertTrue(Harness.waitFor(() -> modes.getAdapter() != null && modes.getAdapter().getItemCount() == count));
        // A condition that never holds turns waitFor into a 300 ms sleep, giving the pager and
        // guide time to settle after the list fills.
        Harness.waitFor(() -> false, 300);
    }

    /** A finger on the panel moved by dx pixels, or up by levels; one level is 1/250 of the screen height. */
    private static void drag(View panel, float dx, int levels) {
        // Upward movement is negative y. On a 2000 px screen with levels 50: -(50.5) * 2000 / 2.5
        // / 100 = -404 px; the extra half level puts the distance inside the target level, not on
        // its boundary.
        float dy = -(levels + 0.5f) * panel.getResources().getDisplayMetrics().heightPixels / 2.5f / 100;
        // The three events share one down time and are 20 ms apart, so the panel sees one complete
        // gesture per call.
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300 + dx, 300 + dy, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    private static byte[] lastWritten() {
        // Returns an empty array when nothing was written, so the comparisons in assertToyGot
        // never see null.
        return SimulatedToy.written.isEmpty() ? new byte[0] : SimulatedToy.written.get(SimulatedToy.written.size() - 1);
    }

    /** BleController writes from a thread of its own: waits until these bytes are the toy's last. */
    private static void assertToyGot(int... bytes) {
        // The ints are narrowed to bytes so callers can pass values above 127 without casts.
        byte[] expected = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            expected[i] = (byte) bytes[i];
        }
        // The wait's result is ignored; the assert that follows reports expected and actual bytes
        // if the 3 s ran out.
        Harness.waitFor(() -> Arrays.equals(expected, lastWritten()), 3000);
        assertArrayEquals(expected, lastWritten());
    }

    /** Real time for BleController's 150 ms write throttle. */
    private static void pastThrottle() {
        // Used as a sleep: 200 ms clears the 150 ms throttle with margin, so the next level is
        // written, not held back.
        Harness.waitFor(() -> false, 200);
    }

    @Test
    public void localPlayShowsTheServersModesAsPagesAndTheGuideOnce() {
        CtrlActivityV2 ctrl = start();
        waitForModes(ctrl, 6);
        // Opening the screen reports the local mode for the paired device id.
        assertEquals(Map.of("did", "aabbcc000001", "mode", "local"), lastCall("v1/system/trackusemode"));
        RecyclerView modes = ctrl.findViewById(R.id.ani_mode_rv);
        // Position 2 is the page the pager opens on, as the next assertion checks.
        assertEquals("Waves", ((TextView) modes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.anim_item_text)).getText().toString());
        assertEquals(2, ((ViewPager2) ctrl.findViewById(R.id.anim_viewpager)).getCurrentItem());
        // The achievement call carries type "3" for the opening page; the swipes below change it
        // to "5".
        assertEquals("3", lastCall("v1/account/chengjiu1").get("type"));

        // the first-use guide: strength, then swipe, then gone
        View guide = ctrl.findViewById(R.id.flGuide);
        TextView printer = ctrl.findViewById(R.id.printerTextView);
        assertEquals(View.VISIBLE, guide.getVisibility());
        String strength = ctrl.getString(R.string.swipe_up_down_guide);
        assertTrue(Harness.waitFor(() -> printer.getText().toString().equals(strength)));
        // Each tap on a guide animation moves the guide one step; the printer text only changes
        // after the tap.
        ctrl.findViewById(R.id.lottieAnimationViewGuide).performClick();
        String swipe = ctrl.getString(R.string.swipe_left_right_guide);
        assertTrue(Harness.waitFor(() -> printer.getText().toString().equals(swipe)));
        ctrl.findViewById(R.id.lottieAnimationViewGuide2).performClick();
        assertTrue(Harness.waitFor(() -> guide.getVisibility() == View.GONE));

        // two swipes to the left: the finger page, its achievement type and its vibration type 7
        View panel = ctrl.findViewById(R.id.ctrlPanel);
        // The throttle pause between the two swipes lets the second page change be written too.
        drag(panel, -250, 0);
        pastThrottle();
        drag(panel, -250, 0);
        assertTrue(Harness.waitFor(() -> "5".equals(lastCall("v1/account/chengjiu1").get("type"))));
        assertEquals(4, ((ViewPager2) ctrl.findViewById(R.id.anim_viewpager)).getCurrentItem());
        // Type 7 at level 0: nothing has raised the strength yet.
        assertToyGot(7, 0, 0);

        // Rebuilding from the same intent shows the guide state outlives the activity: it stays
        // hidden on the second visit.
        screen.pause().stop().destroy();
        CtrlActivityV2 again = Robolectric.buildActivity(CtrlActivityV2.class, screen.getIntent()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.flGuide).getVisibility());
    }

    @Test
    public void dragAndSwipesReachTheToyAsSingleMotorBytesAndLeavingStopsIt() {
        CtrlActivityV2 ctrl = start();
        waitForModes(ctrl, 6);
        View panel = ctrl.findViewById(R.id.ctrlPanel);
        AnimPlayerLayout2 player = ctrl.findViewById(R.id.animPlayerLayout);
        pastThrottle();
        // The count taken after the mode loading's own writes, so the throttle check below counts
        // only what the drags add.
        int before = SimulatedToy.written.size();

        drag(panel, 0, 50);
        // Progress is level / 100.
        assertEquals(0.5f, player.strengthAnim.getProgress(), 0.01f);
        drag(panel, 0, 20);
        // Drags add up: the second one raises the level from 50 to 70 instead of setting it to 20.
        assertEquals(0.7f, player.strengthAnim.getProgress(), 0.01f);
        // level 50 on the general type 9; the toy's range starts at 36: 36 + 64 * 50 / 100 = 68
        assertToyGot(9, 68, 0);
        // Gives a held-back write time to appear, if one were going to.
        Harness.waitFor(() -> false, 100);
        assertEquals("a level within 150 ms of the last write is held back", before + 1, SimulatedToy.written.size());

        pastThrottle();
        drag(panel, 0, 10);
        // Integer arithmetic: 36 + 5120 / 100 = 36 + 51 = 87. Level 70 was never sent; the first
        // write after the throttle carries the current level 80.
        assertToyGot(9, (36 + 64 * 80 / 100), 0);

        pastThrottle();
        // a swipe to the right: the cocktail page, vibration type 6
        drag(panel, 250, 0);
        // Changing the mode keeps the level and only changes the type byte.
        assertToyGot(6, (36 + 64 * 80 / 100), 0);

        screen.pause().stop().destroy();
        // Destroying the screen sends level 0 on the current type, which stops the toy.
        assertToyGot(6, 0, 0);
    }

    @Test
    public void dualToyShowsTheLevelOnTheWaveAndSendsTheChosenChannel() {
        // A dual toy type: its server list has four modes, and its screen shows a numeric level
        // and a channel button.
        SimulatedToy.name = "orok_037";
        CtrlActivityV2 ctrl = start();
        waitForModes(ctrl, 4);
        View panel = ctrl.findViewById(R.id.ctrlPanel);
        pastThrottle();

        drag(panel, 0, 50);
        assertEquals("50", ((TextView) ctrl.findViewById(R.id.orok_value_text)).getText().toString());
        assertEquals(0.5f, ((LottieAnimationView) ctrl.findViewById(R.id.orok_wave_anim)).getProgress(), 0.01f);
        // A third byte of 0 is the default channel; after the button it becomes 1.
        assertToyGot(9, 68, 0);

        pastThrottle();
        ctrl.findViewById(R.id.orok_one_button).performClick();
        assertToyGot(9, 68, 1);

        screen.pause().stop().destroy();
        // The stop command keeps the chosen channel.
        assertToyGot(9, 0, 1);
    }

    @Test
    public void anEndedSessionsTipDuringLocalPlayLeavesTheScreenOpen() {
        // The clock-based phone suffix makes repeated runs create distinct accounts.
        Map<String, Object> partner = Harness.server.createAccount("86", "136" + System.nanoTime() % 100000000, "x", "Pat");
        Harness.forgetChatListeners();
        // Without a home screen listening, the chat message below would have no receiver.
        Robolectric.buildActivity(MainActivity.class).setup();  // the home screen behind, which takes the chat
        CtrlActivityV2 ctrl = start();
        Harness.server.sendChat((String) partner.get("uid"), App.getInstance().getUid(), "bye", Map.of("ChatStatus", "VoiceInviterDisconnect"));
        // The log line proves the app handled the message before the dialogs are inspected.
        assertTrue(Harness.waitFor(() -> ShadowLog.getLogsForTag("syraro").stream().anyMatch(l -> l.msg.equals("ChatStatus:VoiceInviterDisconnect"))));
        // the user confirms whatever tip it brought up
        ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> (View) d.findViewById(R.id.confirm))
                .filter(Objects::nonNull).forEach(View::performClick);
        // Local play has no session to end, so the tip must not close the control screen.
        assertFalse(ctrl.isFinishing());
    }

    @Test
    public void theSameStrengthAgainIsNotWrittenAgain() {
        CtrlActivityV2 ctrl = start();
        waitForModes(ctrl, 6);
        pastThrottle();
        drag(ctrl.findViewById(R.id.ctrlPanel), 0, 50);
        assertToyGot(9, 68, 0);
        // The count after the drag's write; any further write would raise it.
        int count = SimulatedToy.written.size();
        pastThrottle();
        // as AnimPlayerLayout2 sends a level
        BleController.getInstance().applyVibrationValue(9, 50);
        // 300 ms covers both the throttle and the writer thread, so a write would have shown up by
        // now.
        Harness.waitFor(() -> false, 300);
        // Level 50 on type 9 equals the last command written, so nothing is sent.
        assertEquals(count, SimulatedToy.written.size());
    }
}
