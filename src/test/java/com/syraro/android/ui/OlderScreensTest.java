/*
 * Opens screens directly by Intent and checks each one through its log output, the bytes written
 * to SimulatedToy, the server's recorded calls, or an RtcEngine joined from the test. account
 * creates a server account with a new phone number. signIn stores it as the current user and
 * builds MainActivity. chat posts a message to the receiver's queue with flat ext pairs. drag
 * sends one touch gesture, and logged searches ShadowLog by tag. Tests share only the Gson
 * instance; each builds its own accounts and screens and leaves them open.
 */
package com.syraro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import androidx.viewpager2.widget.ViewPager2;

import com.clj.fastble.SimulatedToy;
import com.google.gson.Gson;
import com.syraro.android.App;
import com.syraro.android.Harness;
import com.syraro.android.R;
import com.syraro.android.base.EventMessage;
import com.syraro.android.models.UserInfo;
import com.syraro.android.ui.ctrl.CtrlActivity;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.ui.home.SplashActivity;
import com.syraro.android.ui.other.SettingActivity;
import com.syraro.android.ui.other.TestActivity;
import com.syraro.android.ui.other.WebJsActivity;
import com.syraro.android.ui.shop.ShopActivity;
import com.syraro.android.ui.user.PersonActivity;
import com.syraro.android.ui.voice.GPActivity;
import com.syraro.android.ui.voice.VoiceActivity;
import com.syraro.android.utils.BleController;
import com.syraro.android.utils.SpUtils;
import com.syraro.android.views.WaveViewProgress;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** The screens nothing in the app starts (older versions and test screens), each opened by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private static final Gson GSON = new Gson();

    /**
     * Starts the server, then makes an account whose phone number ends in the nanoTime remainder,
     * up to eight digits, so calls within a run get different numbers. The name argument is null.
     */
    private static Map<String, Object> account() {
        Harness.startServer();
        return Harness.server.createAccount("86", "137" + System.nanoTime() % 100000000, "e10adc3949ba59abbe56e057f20f883e", null);
    }

    /** Signs in as LoginInputPswActivity does (the server's session answer becomes the user), then opens MainActivity. */
    private static MainActivity signIn(Map<String, Object> me) {
        // Listeners are forgotten after sign-in and before MainActivity is built, so only screens
        // built from here on receive chat.
        Harness.signIn(me);
        Harness.forgetChatListeners();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * ext holds key, value pairs in a row. ("ChatStatus", "ChatMessage") becomes
     * {ChatStatus=ChatMessage}. The LinkedHashMap keeps the given order, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void chat(Map<String, Object> from, Map<String, Object> to, String body, String... ext) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < ext.length; i += 2) map.put(ext[i], ext[i + 1]);
        Harness.server.sendChat((String) from.get("uid"), (String) to.get("uid"), body, map);
    }

    /**
     * True if any line logged under the tag contains text; the whole message need not match.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /**
     * Sends down, move and up at the same x, 50 ms apart, as one gesture. If the view does not
     * take the down event it may ignore the rest.
     */
    private static void drag(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void ctrlActivityPlaysThePartnersModeAndLevelOnTheToyAndShowsTheirChat() {
        Map<String, Object> me = account(), partner = account();
        MainActivity main = signIn(me);
        Harness.connectToy();
        // EXTRA_INT 2; the partner map turned into an AccountBean by a Gson round trip; the
        // channel as me#partner.
        Intent intent = new Intent(main, CtrlActivity.class).putExtra("EXTRA_INT", 2)
                .putExtra("EXTRA_OBJECT", GSON.fromJson(GSON.toJson(partner), UserInfo.AccountBean.class))
                .putExtra("EXTRA_STRING", me.get("uid") + "#" + partner.get("uid"));
        CtrlActivity screen = Robolectric.buildActivity(CtrlActivity.class, intent).setup().get();
        ViewPager2 pages = screen.findViewById(R.id.viewPager);

        // The partner's control message first turns to its mode (1 = wine), the next one sets the level.
        chat(partner, me, "1", "ChatStatus", "ChatHardware", "ChatHardwareProgress", "0.6", "HardwareConnectExt", "");
        // The first control message turns the pager to page 1.
        assertTrue(Harness.waitFor(() -> pages.getCurrentItem() == 1));
        Harness.waitFor(() -> false, 300);  // past BleController's 150 ms write throttle
        chat(partner, me, "1", "ChatStatus", "ChatHardware", "ChatHardwareProgress", "0.8", "HardwareConnectExt", "");
        // The 0.8 message must reach the toy as the bytes {6, 87}. anyMatch is used because
        // earlier writes stay recorded in SimulatedToy.written.
        assertTrue(Harness.waitFor(() -> SimulatedToy.written.stream().anyMatch(b -> Arrays.equals(b, new byte[]{6, 87}))));
        chat(partner, me, "hello", "ChatStatus", "ChatMessage");
        // A ChatMessage body is shown in the chat pop-up.
        assertTrue(Harness.waitFor(() -> Harness.texts(screen.findViewById(R.id.llChatMsgPop)).contains("hello")));
        // Opening with a partner records a saveconnstatus call whose slave parameter is the
        // partner's uid.
        assertTrue(Harness.server.calls().stream().anyMatch(c -> c.get("path").equals("v1/account/saveconnstatus")
                && ((Map<?, ?>) c.get("params")).get("slave").equals(partner.get("uid"))));
    }

    @Test
    public void shopActivityGoShopOpensTheConfiguredShopPage() {
        // startServer returns the server's base URL, and the shop page is expected at that URL
        // plus "shop".
        String host = Harness.startServer();
        // The agreement flag is stored before the splash screen is built as the launcher builds
        // it. The test then waits for the config to load before opening the shop.
        SpUtils.putString("agreement", "yes");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertTrue(Harness.waitFor(() -> App.getInstance().getConfig() != null));
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        assertTrue(Harness.texts(shop.getWindow().getDecorView()).contains(shop.getString(R.string.start_shop)));

        shop.findViewById(R.id.iv_goShop).performClick();
        Intent web = shadowOf(shop).getNextStartedActivity();
        assertEquals(WebJsActivity.class.getName(), web.getComponent().getClassName());
        WebJsActivity page = Robolectric.buildActivity(WebJsActivity.class, web).setup().get();
        assertEquals(host + "shop", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void settingActivityOpens() {
        // Passes if the screen is not finishing right after setup.
        assertFalse(Robolectric.buildActivity(SettingActivity.class).setup().get().isFinishing());
    }

    @Test
    public void personActivityReportsThePickedDay() {
        PersonActivity screen = Robolectric.buildActivity(PersonActivity.class).setup().get();
        // Lets 300 ms pass so the wheels are laid out before their sizes are used.
        Harness.waitFor(() -> false, 300);
        View day = screen.findViewById(R.id.day_wheel);
        drag(day, day.getWidth() / 2f, day.getHeight() / 2f, day.getHeight() / 4f);  // one day up: 2004-01-01 -> 01-02
        // Date.toString in the default time zone, which is the form the log line must contain.
        String picked = new GregorianCalendar(2004, 0, 2).getTime().toString();
        assertTrue(Harness.waitFor(() -> logged("syraro", picked)));
    }

    @Test
    public void testActivityPanelFollowsADragUp() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Drags the panel from y 400 up to 0 at x 100, and expects a progress of 100 to be logged.
        drag(screen.findViewById(R.id.ctrl_panel), 100, 400, 0);
        assertTrue(logged("Touch", "进度： 100"));
    }

    @Test
    public void gpActivityCountsRisesAndFallsByWeekday() {
        Robolectric.buildActivity(GPActivity.class).setup();
        // GPActivity works on creation. The expected lines give, for weekdays 0 to 2, the count of
        // records and how many rose and fell; each count equals rises plus falls.
        assertTrue(logged("syraro", "日期： 2020-06-01 ~ 2020-06-10 \n星期 0,  数据量 = 1,  涨 = 1,  跌 = 0 \n"
                + "星期 1,  数据量 = 2,  涨 = 2,  跌 = 0 \n星期 2,  数据量 = 2,  涨 = 1,  跌 = 1 \n"));
    }

    @Test
    public void voiceActivityCallsTheInvitedUserAndJoinsTheVoiceChannel() {
        Map<String, Object> me = account(), partner = account();
        Harness.server.setInviteCode((String) partner.get("mobile"), "805119");  // the code VoiceActivity looks up
        MainActivity main = signIn(me);
        // RECORD_AUDIO is granted before the screen is built, so the call is not blocked by a
        // permission prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A one-element array, so the anonymous handler can write the joined uid.
        int[] joined = {0};
        String room = "room" + System.nanoTime();
        // A second engine joins a room named with nanoTime and records the uid of whoever joins
        // after it. That join is the proof that VoiceActivity entered the same room.
        RtcEngine.create(main, "", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined[0] = uid;
            }
        }).joinChannel("", room, "", 1);
        VoiceActivity screen = Robolectric.buildActivity(VoiceActivity.class).setup().get();
        // Waits for the screen's invite-code lookup, then lets 300 ms pass before the call button
        // is pressed.
        assertTrue(Harness.waitFor(() -> Harness.server.calls().stream().anyMatch(c -> c.get("path").equals("v1/account/getaccountbyinvitecode"))));
        Harness.waitFor(() -> false, 300);

        screen.findViewById(R.id.id_btn_call_audio).performClick();
        // The call button sends the partner a chat whose ext ChatInfoStatus is SendAudioInvitate.
        assertTrue(Harness.waitFor(() -> Harness.server.takeChat((String) partner.get("uid")).stream()
                .anyMatch(m -> ((Map<?, ?>) m.get("ext")).get("ChatInfoStatus").equals("SendAudioInvitate"))));
        // The answer carries the test's room name as IChannelID, which is the room the screen is
        // expected to join.
        chat(partner, me, "answer", "ChatStatus", "AudioInvite", "ChatInfoStatus", "ReceivedAudioAnswerInviter", "IChannelID", room);
        assertTrue(Harness.waitFor(() -> joined[0] == 805119));  // joins as the uid setCallInfo was given
        // Once joined, the screen shows the in_call text.
        assertTrue(Harness.texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.in_call)));
    }

    @Test
    public void ctrlActivitySeekBarStartsAndStopsOncePerTouch() {
        MainActivity main = signIn(account());
        CtrlActivity screen = Robolectric.buildActivity(CtrlActivity.class, new Intent(main, CtrlActivity.class)).setup().get();
        Harness.waitFor(() -> false, 300);
        // The thumb's bounds after setup give the point to press. A drag with equal start and end
        // y is a press and release on the thumb.
        SeekBar bar = ((WaveViewProgress) screen.findViewById(R.id.waveViewProgress)).getSeekbar();
        Rect thumb = bar.getThumb().getBounds();
        drag(bar, thumb.exactCenterX(), thumb.exactCenterY(), thumb.exactCenterY());
        // Exactly one start log and one end log for one touch; a repeat on any event would make a
        // count 2.
        assertEquals(1, ShadowLog.getLogsForTag("syraro").stream().filter(item -> item.msg.startsWith("开始滑动")).count());
        assertEquals(1, ShadowLog.getLogsForTag("syraro").stream().filter(item -> item.msg.startsWith("结束滑动")).count());
    }

    @Test
    public void ctrlActivityAloneTakesAnEndedSessionsTipAndStaysOpen() {
        Map<String, Object> me = account(), partner = account();
        MainActivity main = signIn(me);
        CtrlActivity screen = Robolectric.buildActivity(CtrlActivity.class, new Intent(main, CtrlActivity.class)).setup().get();
        // A VoiceInviterDisconnect from the partner reaches a screen opened with no extras; the
        // test waits until its status is logged.
        chat(partner, me, "bye", "ChatStatus", "VoiceInviterDisconnect");
        assertTrue(Harness.waitFor(() -> logged("syraro", "ChatStatus:VoiceInviterDisconnect")));
        // the user confirms whatever tip it brought up
        ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> (View) d.findViewById(R.id.confirm))
                .filter(Objects::nonNull).forEach(View::performClick);
        // Whatever tip was confirmed, the screen stays open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void ctrlActivityLeavingWithoutAnAchievementCloses() {
        Map<String, Object> me = account(), partner = account();
        MainActivity main = signIn(me);
        // The same extras as the first control test, but with no toy connected.
        Intent intent = new Intent(main, CtrlActivity.class).putExtra("EXTRA_INT", 2)
                .putExtra("EXTRA_OBJECT", GSON.fromJson(GSON.toJson(partner), UserInfo.AccountBean.class))
                .putExtra("EXTRA_STRING", me.get("uid") + "#" + partner.get("uid"));
        CtrlActivity first = Robolectric.buildActivity(CtrlActivity.class, intent).setup().get();
        first.findViewById(R.id.ivBack).performClick();
        // Back, then okButton to confirm leaving. The close_tv dialog that follows is awaited and
        // closed.
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close_tv) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.close_tv).performClick();
        // the next session grants nothing new
        CtrlActivity second = Robolectric.buildActivity(CtrlActivity.class, intent).setup().get();
        // A second session with the same Intent: back and confirm finish the screen with no
        // close_tv dialog in between.
        second.findViewById(R.id.ivBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(Harness.waitFor(second::isFinishing));
    }

    @Test
    public void voiceActivityHandlesAnAnswerThatArrivesAsItCloses() {
        Map<String, Object> me = account(), partner = account();
        Harness.server.setInviteCode((String) partner.get("mobile"), "805119");
        signIn(me);
        // The controller is kept so the test can end the lifecycle itself.
        ActivityController<VoiceActivity> screen = Robolectric.buildActivity(VoiceActivity.class).setup();
        // Matches the lookup by this account's uid, so a call left from an earlier test does not
        // count.
        assertTrue(Harness.waitFor(() -> Harness.server.calls().stream().anyMatch(c -> c.get("path").equals("v1/account/getaccountbyinvitecode")
                && me.get("uid").equals(c.get("uid")))));
        Harness.waitFor(() -> false, 300);
        // the answer is taken in before the screen closes and handled after its views have left
        EventBus.getDefault().post(new EventMessage(28672, 28690, "room" + System.nanoTime()));
        // Destroying right after the post and then idling makes the event handling run after the
        // views are gone. The test passes if nothing throws.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
