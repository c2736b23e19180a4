/*
 * Drives two-account remote sessions: the signed-in app on one side, and a partner whose chat
 * messages, voice channel and game moves are scripted from the test. signIn resets BLE and chat
 * state, starts the server, creates both accounts and opens the home screen. session() then plays
 * the partner's invitation, accepts it in the app's dialog and opens the control screen the app
 * starts. partnerSends pushes a chat message from the partner, and partnerGets polls the partner's
 * mailbox into inbox until a matching message appears, consuming only that one. Every activity
 * opened goes into opened, which close() destroys newest first; tests that close a screen
 * themselves remove it from the list first.
 */
package com.syraro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.SimulatedToy;
import com.google.gson.Gson;
import com.syraro.android.App;
import com.syraro.android.Harness;
import com.syraro.android.R;
import com.syraro.android.base.EventMessage;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.ctrl.AudioActivity;
import com.syraro.android.ui.ctrl.CtrlActivityV2;
import com.syraro.android.ui.ctrl.MindActivity;
import com.syraro.android.ui.home.InvitationActivity;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.views.ScaleImageLoadingButton;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/** Remote play: the partner is a second account driven through the server, chat and voice stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

    private final Gson gson = new Gson();
    /**
     * Controllers in opening order; teardown destroys from the end, so screens started later go
     * before the ones beneath them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Partner messages already taken from the server but not yet matched, kept so a later
     * partnerGets can still find a message an earlier wait passed over.
     */
    private final List<Map<String, Object>> inbox = new ArrayList<>();
    /**
     * Account maps from createAccount; "uid" and "inviteCode" are read from them.
     */
    private Map<String, Object> me, partner;
    private String myUid, pUid;
    private Application app;

    @Before
    public void signIn() {
        // Clears connections from an earlier test so session(true) scans and connects afresh.
        BleManager.getInstance().destroy();
        // Drops chat listeners from earlier tests, so only screens opened in this test receive the
        // partner's messages.
        Harness.forgetChatListeners();
        SimulatedToy.written.clear();
        Harness.startServer();
        // The clock-based suffix makes each run's phone numbers new; the "137" and "136" prefixes
        // keep the two accounts apart.
        me = Harness.server.createAccount("86", "137" + System.nanoTime() % 100000000, "x", "Me");
        partner = Harness.server.createAccount("86", "136" + System.nanoTime() % 100000000, "x", "Pat");
        myUid = (String) me.get("uid");
        pUid = (String) partner.get("uid");
        Harness.signIn(me);
        app = RuntimeEnvironment.getApplication();
        // The home screen opens first because it takes incoming chat, including the partner's
        // invitation.
        open(MainActivity.class, null);
    }

    @After
    public void close() {
        // Runs posted work before teardown, so nothing queued meets a destroyed screen.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the next screen of this class that the app started, with the Intent it sent. */
    private <T extends Activity> T openNext(Class<T> cls) {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(cls.getName(), Harness.waitFor(() -> {
            // Intents of other classes are consumed and dropped; the loop stops at the first
            // match, so intents started after it stay queued for later calls.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null && next[0] == null; i = shadowOf(app).getNextStartedActivity()) {
                next[0] = cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return next[0] != null;
        }));
        // Building from the started intent gives the activity the extras the app sent.
        return open(cls, next[0]);
    }

    /** The partner invites and the app accepts; as the toy's holder the app first connects the toy it scans. */
    private CtrlActivityV2 session(boolean holdToy) {
        if (holdToy) {
            // As the holder, the app needs a connected toy before the invitation arrives.
            Harness.connectToy();
        }
        // HardwareConnect is "no" when this side holds the toy and "yes" when it does not;
        // IChannelID joins the partner's uid and ours with "#".
        partnerSends("VoiceInviter", "invite", "HardwareConnect", holdToy ? "no" : "yes",
                "IChannelID", pUid + "#" + myUid, "InviterInfo", gson.toJson(partner));
        openNext(InvitationActivity.class);
        // Accepting in the invitation dialog is what sends the answer awaited next.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_accept_invitation).performClick();
        partnerGets("VoiceInviterAnswer");
        CtrlActivityV2 ctrl = openNext(CtrlActivityV2.class);
        // Half a second of real time lets the control screen finish its startup calls before the
        // test acts.
        Harness.waitFor(() -> false, 500);
        return ctrl;
    }

    private void partnerSends(String status, String body, String... ext) {
        Map<String, String> map = new HashMap<>();
        map.put("ChatStatus", status);
        // ext is read as key/value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < ext.length; i += 2) {
            map.put(ext[i], ext[i + 1]);
        }
        Harness.server.sendChat(pUid, myUid, body, map);
    }

    /** Waits for the partner to get a message of this status whose body or ext has the given values; takes it. */
    private Map<String, Object> partnerGets(String status, String... values) {
        List<Map<String, Object>> found = new ArrayList<>();
        assertTrue(status + List.of(values), Harness.waitFor(() -> {
            // Each poll adds newly arrived messages to inbox; after 20 s without a match, the
            // assertion fails with the status and the expected values as its message.
            inbox.addAll(Harness.server.takeChat(pUid));
            inbox.stream().filter(m -> status.equals(ext(m).get("ChatStatus")) && has(m, values)).findFirst().ifPresent(found::add);
            return !found.isEmpty();
        }, 20_000));
        // Only the matched message leaves inbox, so two identical messages can be awaited one
        // after the other.
        inbox.remove(found.get(0));
        return found.get(0);
    }

    private static boolean has(Map<String, Object> message, String... values) {
        // values are key/value pairs; "body" is compared with the message body, any other key with
        // the ext entry. Comparing from the expected side makes an absent key a mismatch, and with
        // no pairs every message matches.
        for (int i = 0; i < values.length; i += 2) {
            if (!values[i + 1].equals(values[i].equals("body") ? message.get("body") : ext(message).get(values[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Map<?, ?> ext(Map<String, Object> message) {
        // Assumes every message carries an ext map.
        return (Map<?, ?>) message.get("ext");
    }

    /** The params of the app's calls to one endpoint. */
    private List<Map<?, ?>> calls(String path) {
        // Keeps only calls made as this account, in the order they were made, so the partner's own
        // calls never count.
        return Harness.server.calls().stream().filter(c -> path.equals(c.get("path")) && myUid.equals(c.get("uid")))
                .map(c -> (Map<?, ?>) c.get("params")).collect(Collectors.toList());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event takes the current time as both its down time and its event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void swipe(View view, float dx, float dy) {
        // The gesture starts at the horizontal centre, three quarters down the view, and passes a
        // halfway point before the end.
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.75f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static String dialogTexts() {
        return Harness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        return ((ScaleImageLoadingButton) activity.findViewById(id)).getText();
    }

    /** The level bytes the toy received. */
    private static List<Integer> toyLevels() {
        synchronized (SimulatedToy.written) {
            // The second byte of each command is the level, read unsigned so values above 127 stay
            // positive; the list's lock is held because writes arrive from another thread.
            return SimulatedToy.written.stream().map(b -> b[1] & 0xFF).collect(Collectors.toList());
        }
    }

    @Test
    public void theControllersLevelModeAndActivitiesReachThePartner() {
        // The app does not hold the toy here, so it sends levels and activities to the partner.
        CtrlActivityV2 ctrl = session(false);
        assertTrue(Harness.waitFor(() -> !calls("v1/account/saveconnstatus").isEmpty()));
        // The session record names the partner as slave.
        assertEquals(pUid, calls("v1/account/saveconnstatus").get(0).get("slave"));

        View panel = ctrl.findViewById(R.id.ctrlPanel);
        // Moving up a quarter of the panel height sends progress 0.62 to the partner.
        swipe(panel, 0, -panel.getHeight() / 4f);
        partnerGets("ChatHardware", "ChatHardwareProgress", "0.62");
        // Two swipes of 80 % of the width move two pages to the left, reported as body "2".
        swipe(panel, -panel.getWidth() * 0.8f, 0);
        swipe(panel, -panel.getWidth() * 0.8f, 0);
        partnerGets("ChatHardware", "body", "2");

        RecyclerView acts = ctrl.findViewById(R.id.rightActLayout).findViewById(R.id.recycler_view);
        assertTrue(Harness.waitFor(() -> acts.getChildCount() == 2));
        // The second activity shows a big image here and sends its description to the partner.
        acts.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, ctrl.findViewById(R.id.iv_act_big_image).getVisibility());
        String info = (String) ext(partnerGets("sendActivityVibration")).get("activityVibrationInfo");
        assertEquals("png", gson.fromJson(info, Map.class).get("faqifangType"));
        assertTrue(Harness.waitFor(() -> !calls("v1/modeact/track").isEmpty()));
        // Both taps are tracked in the remote mode, with actid "1" and then "2".
        assertEquals(Map.of("action", "send", "mode", "remote", "actid", "1"), calls("v1/modeact/track").get(0));
        acts.getChildAt(0).performClick();
        // The first activity opens a web page on the local test server instead of sending a
        // vibration.
        Intent web = shadowOf(ctrl).getNextStartedActivity();
        assertEquals("com.syraro.android.ui.other.WebJsActivity", web.getComponent().getClassName());
        assertTrue(web.getStringExtra("EXTRA_VALUE").startsWith("http://127.0.0.1:"));
        assertTrue(Harness.waitFor(() -> calls("v1/modeact/track").size() == 2));
        assertEquals("2", calls("v1/modeact/track").get(1).get("actid"));
    }

    @Test
    public void theHoldersToyFollowsThePartnersLevelActivityAndTexts() {
        CtrlActivityV2 ctrl = session(true);
        // Partner levels arrive as fractions of full strength.
        partnerSends("ChatHardware", "1", "ChatHardwareProgress", "0.5", "HardwareConnectExt", "{}");
        Harness.waitFor(() -> false, 1000);
        partnerSends("ChatHardware", "1", "ChatHardwareProgress", "0.8", "HardwareConnectExt", "{}");
        // 0.8 maps to 36 + 64 * 0.8 = 87.2, written as 87 in the toy's 36 to 100 range.
        assertTrue(Harness.waitFor(() -> toyLevels().contains(87)));

        // Cleared so only the script's levels are checked.
        SimulatedToy.written.clear();
        // A one-shot script with strength 40 at step 1 and 60 at step 3, which map to 36 + 25.6
        // and 36 + 38.4, truncated to 61 and 74.
        String script = "{\"isLoop\":false,\"maxTime\":4,\"1\":{\"strength\":40},\"3\":{\"strength\":60}}";
        partnerSends("sendActivityVibration", "activityVibrationInfo", "activityVibrationInfo", gson.toJson(Map.of("id", "1",
                "faqifangType", "png", "hdJieshoufang", Harness.startServer() + "img/act_heart_recv.png",
                "code", Base64.getEncoder().encodeToString(script.getBytes()))));
        assertTrue(Harness.waitFor(() -> ctrl.findViewById(R.id.iv_act_big_image).getVisibility() == View.VISIBLE));
        assertTrue(Harness.waitFor(() -> toyLevels().containsAll(List.of(61, 74))));

        partnerSends("ChatMessage", "hello there");
        // An incoming text first shows in the message popup.
        assertTrue(Harness.waitFor(() -> "hello there".equals(text(ctrl, R.id.sb_message_text))));
        // closeButton opens the chat panel, whose history keeps the text.
        ctrl.findViewById(R.id.closeButton).performClick();
        assertTrue(Harness.texts(ctrl.findViewById(R.id.chatLayout)).contains("hello there"));
    }

    @Test
    public void theChatSendsTextsReportsAndDisconnects() {
        CtrlActivityV2 ctrl = session(false);
        // Opens the chat panel so the message field can be used.
        ctrl.findViewById(R.id.closeButton).performClick();
        ((EditText) ctrl.findViewById(R.id.editTextMessage)).setText("hi there");
        ctrl.findViewById(R.id.chatSendMessage).performClick();
        partnerGets("ChatMessage", "body", "hi there");
        assertTrue(Harness.waitFor(() -> Harness.texts(ctrl.findViewById(R.id.messageList)).contains("hi there")));

        ctrl.findViewById(R.id.btn_push_right).performClick();
        // Confirming the report sends feedback with fixed content and type "1", then shows the
        // second tip.
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(Harness.waitFor(() -> dialogTexts().contains(ctrl.getString(R.string.invite_report_tip_2))));
        assertEquals(Map.of("content", "聊天举报", "type", "1"), calls("v1/system/feedback").get(0));

        // The left button ends the session after confirmation: the partner is told, the screen
        // finishes and the invite log entry is deleted once.
        ctrl.findViewById(R.id.btn_push_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        partnerGets("VoiceInviterDisconnect");
        assertTrue(Harness.waitFor(ctrl::isFinishing));
        assertEquals(1, calls("v1/account/delsingleinvitelog").size());
    }

    @Test
    public void thePartnerClosingTheSessionEndsItHere() {
        // The app runs in Russian while the partner's text is the Chinese resource, so the shown
        // tip must be the app's own string, not the received wording.
        Harness.chooseLanguage("ru-RU");  // the partner's English phone sends the Chinese wording
        CtrlActivityV2 ctrl = session(false);
        assertEquals("Партнёр разорвал соединение.", ctrl.getString(R.string.target_turn_off));
        partnerSends("VoiceInviterDisconnect", InvitationActivity.getLocalizedResources(ctrl, Locale.CHINA).getString(R.string.other_user_disconnected));
        assertTrue(Harness.waitFor(() -> dialogTexts().contains(ctrl.getString(R.string.target_turn_off))));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Confirming the tip clears the session record, with the partner as connect and this
        // account as slave.
        assertTrue(Harness.waitFor(() -> !calls("v1/account/deleteconnstatus").isEmpty()));
        assertEquals(Map.of("connect", pUid, "slave", myUid), calls("v1/account/deleteconnstatus").get(0));
    }

    @Test
    public void voiceCallsAreInvitedAnsweredAndHungUp() {
        // Positive entries are users joining the partner's channel, negated ones users leaving it.
        List<Integer> partnerHears = new ArrayList<>();
        RtcEngine partnerVoice = RtcEngine.create(app, "id", new IRtcEngineEventHandler() {
            public void onUserJoined(int uid, int elapsed) {
                partnerHears.add(uid);
            }

            public void onUserOffline(int uid, int reason) {
                partnerHears.add(-uid);
            }
        });
        CtrlActivityV2 ctrl = session(false);
        // The app is expected to join voice under the partner's invite code, while the partner
        // joins under ours.
        int appUid = Integer.parseInt((String) partner.get("inviteCode"));
        View call = ctrl.findViewById(R.id.callButton);
        // Without RECORD_AUDIO the first tap only explains and requests the permission.
        call.performClick();
        assertTrue(dialogTexts().contains(ctrl.getString(R.string.permission_audio_hint)));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(ctrl).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call.performClick();
        // The invitation carries the channel the partner joins.
        String channel = (String) ext(partnerGets("AudioInvite", "ChatInfoStatus", "SendAudioInvitate")).get("IChannelID");
        partnerVoice.joinChannel("", channel, "", Integer.parseInt((String) me.get("inviteCode")));
        partnerSends("AudioInvite", "ok", "ChatInfoStatus", "ReceivedAudioAnswerInviter", "IChannelID", channel);
        // The app joins after the partner's answer, and the button then shows that audio is
        // shared.
        assertTrue(Harness.waitFor(() -> partnerHears.contains(appUid)));
        assertEquals(ctrl.getString(R.string.demo_contents6_sharing_audio), text(ctrl, R.id.callButton));

        call.performClick();
        // Hanging up needs confirmation; the app then leaves the channel and tells the partner.
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(Harness.waitFor(() -> partnerHears.contains(-appUid)));
        partnerGets("AudioInvite", "ChatInfoStatus", "CloseAudioInviter");

        // Now the partner invites on the same channel; accepting sends the answer and the app
        // joins again.
        partnerSends("AudioInvite", "call?", "ChatInfoStatus", "SendAudioInvitate", "IChannelID", channel);
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null));
        assertTrue(dialogTexts().contains(ctrl.getString(R.string.demo_receive_audio_invite)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        partnerGets("AudioInvite", "ChatInfoStatus", "ReceivedAudioAnswerInviter");
        // Requires a join recorded after the first leave.
        assertTrue(Harness.waitFor(() -> partnerHears.lastIndexOf(appUid) > partnerHears.indexOf(-appUid)));
        partnerVoice.leaveChannel();
    }

    @Test
    public void theGameButtonsStartBothGamesWithThePartner() {
        CtrlActivityV2 ctrl = session(false);
        ctrl.findViewById(R.id.llRedVoice).performClick();
        // The voice game also needs RECORD_AUDIO; without it a no-permission dialog appears.
        assertTrue(dialogTexts().contains(ctrl.getString(R.string.no_permission)));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ctrl.findViewById(R.id.llRedVoice).performClick();
        openNext(AudioActivity.class);
        // Starting the voice game sends body "4" with status "1"; the heart game below sends body
        // "5" with status "3".
        partnerGets("ChatMultiplayerModeAudioGames", "body", "4", "status", "1");

        ctrl.findViewById(R.id.llMindGame).performClick();
        MindActivity mind = openNext(MindActivity.class);
        partnerGets("ChatMultiplayerModeMindGames", "body", "5", "status", "3");
        View heart = mind.findViewById(R.id.right_heart);
        // Dragging the right heart sends status "1" and then status "2" with a "data" field.
        touch(heart, MotionEvent.ACTION_DOWN, 10, 10);
        touch(heart, MotionEvent.ACTION_MOVE, -40, 10);
        touch(heart, MotionEvent.ACTION_UP, -40, 10);
        partnerGets("ChatMultiplayerModeMindGames", "status", "1");
        assertTrue(ext(partnerGets("ChatMultiplayerModeMindGames", "status", "2")).containsKey("data"));
    }

    @Test
    public void theVoiceGameSetsTheHoldersToy() {
        CtrlActivityV2 ctrl = session(true);
        // Status "1" from the partner opens the voice game, showing the partner's name.
        partnerSends("ChatMultiplayerModeAudioGames", "4", "status", "1", "progress", "0", "dbValue", "-1");
        AudioActivity game = openNext(AudioActivity.class);
        assertTrue(Harness.texts(game.getWindow().getDecorView()).contains("Pat"));
        SimulatedToy.written.clear();
        // Progress 0.5 sets the toy, and dbValue appears as the game's number.
        partnerSends("ChatMultiplayerModeAudioGames", "4", "status", "3", "progress", "0.5", "dbValue", "42");
        assertTrue(Harness.waitFor(() -> toyLevels().contains(68))); // half of the toy's 36-100 range
        assertEquals("42", ((TextView) game.findViewById(R.id.tv_number)).getText().toString());
        // Status "2" finishes the game screen.
        partnerSends("ChatMultiplayerModeAudioGames", "4", "status", "2", "progress", "0", "dbValue", "-1");
        assertTrue(Harness.waitFor(game::isFinishing));
    }

    @Test
    public void theHeartGameSetsTheHoldersToyAndTheHeaderCloseEndsTheSession() {
        CtrlActivityV2 ctrl = session(true);
        partnerSends("ChatMultiplayerModeMindGames", "5", "status", "3");
        MindActivity mind = openNext(MindActivity.class);
        assertTrue(Harness.texts(mind.getWindow().getDecorView()).contains("Pat"));
        // Lets the hearts lay out so their positions are real.
        Harness.waitFor(() -> false, 500);
        View left = mind.findViewById(R.id.left_heart), right = mind.findViewById(R.id.right_heart);
        // A point a fifth of the way from the left heart to the right one, in pixels.
        double x = left.getX() + 0.2 * (right.getX() - left.getX()), y = left.getY() + 0.2 * (right.getY() - left.getY());
        SimulatedToy.written.clear();
        // Positions are sent divided by pixelScale, with half a pixel added first.
        partnerSends("ChatMultiplayerModeMindGames", "5", "status", "2", "data",
                gson.toJson(List.of(Map.of("x", (x + 0.5) / mind.pixelScale, "y", (y + 0.5) / mind.pixelScale))));
        // A fifth of the starting distance: about half strength.
        assertTrue(Harness.waitFor(() -> toyLevels().stream().anyMatch(level -> level >= 60 && level <= 75)));

        // The game's header button ends the whole session after confirmation.
        mind.findViewById(R.id.iv_ctrl_menu_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        partnerGets("VoiceInviterDisconnect");
        assertTrue(Harness.waitFor(() -> !calls("v1/account/deleteconnstatus").isEmpty()));
        // Here this account is connect and the partner slave, the reverse of the record in
        // sessions where the app holds no toy.
        assertEquals(Map.of("connect", myUid, "slave", pUid), calls("v1/account/deleteconnstatus").get(0));
        // The closing dialog must appear, and its close button finishes the control screen too.
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close_tv) != null));
        assertTrue(dialogTexts().contains("Together"));
        ShadowDialog.getLatestDialog().findViewById(R.id.close_tv).performClick();
        assertTrue(ctrl.isFinishing());
    }

    @Test
    public void closingTheScreenStopsALoopingActivityScript() {
        CtrlActivityV2 ctrl = session(true);
        // Loops every 2 s with a single step at strength 40, level 61.
        String script = "{\"isLoop\":true,\"maxTime\":2,\"1\":{\"strength\":40}}";
        partnerSends("sendActivityVibration", "activityVibrationInfo", "activityVibrationInfo", gson.toJson(Map.of("id", "1",
                "faqifangType", "png", "hdJieshoufang", Harness.startServer() + "img/act_heart_recv.png",
                "code", Base64.getEncoder().encodeToString(script.getBytes()))));
        assertTrue(Harness.waitFor(() -> toyLevels().contains(61)));
        // Removed from opened so teardown does not destroy it a second time.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        Harness.waitFor(() -> false, 3000);  // past the script's end, where a live loop starts over
        assertTrue(ctrl.isDestroyed());
    }

    @Test
    public void leavingASessionWithoutAnAchievementClosesTheScreen() {
        CtrlActivityV2 first = session(false);
        // After confirmation, the first leave shows a closing dialog with close_tv.
        first.findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.close_tv) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.close_tv).performClick();
        // the next session grants nothing new
        CtrlActivityV2 second = open(CtrlActivityV2.class, first.getIntent());
        second.findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(Harness.waitFor(() -> calls("v1/account/deleteconnstatus").size() == 2));
        assertTrue(Harness.waitFor(second::isFinishing));
    }

    @Test
    public void closingTheScreenSoonAfterATextLeavesNothingToHide() {
        CtrlActivityV2 ctrl = session(false);
        partnerSends("ChatMessage", "see you");
        assertTrue(Harness.waitFor(() -> "see you".equals(text(ctrl, R.id.sb_message_text))));
        // Removed from opened so teardown does not destroy it again.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        Harness.waitFor(() -> false, 3000);  // past the popup's three seconds
        assertTrue(ctrl.isDestroyed());
    }

    @Test
    public void anAnswerHandledAfterTheControlScreenClosesCrashesNothing() {
        session(false);
        // the partner's answer arrives as the screen closes: its handling runs after the view left
        EventBus.getDefault().post(new EventMessage(28672, 28690, pUid + "#" + myUid));
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // Idling runs the posted handling after destroy; any exception fails the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRefusedVoiceCallShowsNoTimeoutLater() {
        CtrlActivityV2 ctrl = session(false);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ctrl.findViewById(R.id.callButton).performClick();
        partnerGets("AudioInvite", "ChatInfoStatus", "SendAudioInvitate");
        // The refusal must reset the button to its idle text.
        partnerSends("AudioInvite", "busy", "ChatInfoStatus", "ReceivedAudioRefuseInviter");
        String idle = ctrl.getString(R.string.demo_contents6_start_audio_share);
        assertTrue(Harness.waitFor(() -> idle.equals(text(ctrl, R.id.callButton))));
        // Advances the main looper by 30 s so any scheduled timeout would fire; its dialog must
        // not show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(dialogTexts().contains(ctrl.getString(R.string.contents9_audio_inviter_timeout)));
    }

    @Test
    public void aRefusedCallInTheVoiceGameShowsNoTimeoutLater() {
        CtrlActivityV2 ctrl = session(false);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ctrl.findViewById(R.id.llRedVoice).performClick();
        AudioActivity game = openNext(AudioActivity.class);
        // The same refusal, this time placed from inside the voice game.
        game.findViewById(R.id.id_btn_call_audio).performClick();
        partnerGets("AudioInvite", "ChatInfoStatus", "SendAudioInvitate");
        partnerSends("AudioInvite", "busy", "ChatInfoStatus", "ReceivedAudioRefuseInviter");
        String idle = game.getString(R.string.call_audio);
        assertTrue(Harness.waitFor(() -> idle.equals(text(game, R.id.id_btn_call_audio))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(dialogTexts().contains(game.getString(R.string.call_destination_timeout)));
    }

    @Test
    public void leavingDuringTheFlashDemoSendsNoLaterLevels() {
        CtrlActivityV2 ctrl = session(false);
        // Starts the flash demo, then closes the screen before it can end.
        ctrl.findViewById(R.id.lav_flash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // Five seconds of looper time plus one of real time let any leftover demo step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Harness.waitFor(() -> false, 1000);
        inbox.addAll(Harness.server.takeChat(pUid));
        // No message may carry full progress "1.0" after the screen has gone.
        assertFalse(inbox.stream().anyMatch(m -> has(m, "ChatHardwareProgress", "1.0")));
    }

    @Test
    public void aReconnectWhoseLogLookupFailsLeavesTheButtonUsable() {
        CtrlActivityV2 ctrl = session(false);
        ctrl.findViewById(R.id.closeButton).performClick();
        // Port 1 on the local host refuses connections, so the lookup behind reconnect fails.
        ApiEndpoints.getInstance().setHost("http://127.0.0.1:1/");  // the network is gone
        View reconnect = ctrl.findViewById(R.id.btn_push_left);
        reconnect.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        // A button text shown again means the button can be used again.
        assertTrue(Harness.waitFor(() -> !Harness.texts(reconnect).isEmpty()));
    }

    @Test
    public void aReconnectWhoseDeleteFailsLeavesTheButtonUsable() throws InterruptedException {
        CtrlActivityV2 ctrl = session(false);
        ctrl.findViewById(R.id.closeButton).performClick();
        // Lookups before the tap, to detect the one the tap makes.
        int lookups = calls("v1/account/getmyinvitelog").size();
        View reconnect = ctrl.findViewById(R.id.btn_push_left);
        reconnect.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        // Sleeping instead of idling leaves the lookup's answer unhandled, so the host can change
        // between the lookup and the delete; the loop gives up after about 10 s.
        for (int i = 0; i < 1000 && calls("v1/account/getmyinvitelog").size() == lookups; i++) {
            Thread.sleep(10);  // the log's answer waits on the main looper
        }
        ApiEndpoints.getInstance().setHost("http://127.0.0.1:1/");  // the network is gone before the delete
        assertTrue(Harness.waitFor(() -> !Harness.texts(reconnect).isEmpty()));
        // The delete never reached the server.
        assertTrue(calls("v1/account/delsingleinvitelog").isEmpty());
    }

    @Test
    public void aReconnectWithNoLogEntryLeavesTheButtonUsable() {
        CtrlActivityV2 ctrl = session(false);
        // Opens the invitation log and deletes its only entry, so the reconnect finds no entry to
        // use.
        RecyclerView log = open(InvitationActivity.class, new Intent(app, InvitationActivity.class)).findViewById(R.id.recyclerView);
        assertTrue(Harness.waitFor(() -> log.getChildCount() == 1));
        log.getChildAt(0).findViewById(R.id.btn_del).performClick();
        assertTrue(Harness.waitFor(() -> log.getAdapter().getItemCount() == 0));
        ctrl.findViewById(R.id.closeButton).performClick();
        View reconnect = ctrl.findViewById(R.id.btn_push_left);
        reconnect.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(Harness.waitFor(() -> !Harness.texts(reconnect).isEmpty()));
    }
}
