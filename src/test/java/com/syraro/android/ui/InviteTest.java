/*
 * Drives the invitation flow end to end under Robolectric, with this phone on one account and a
 * second account played by the test. Each test creates two accounts, signs in as the first and
 * opens MainActivity. The partner's side is played by posting chat messages through Harness.server
 * and draining the partner's queue with takeChat. Messages are matched by the ChatStatus key of
 * their ext map. Screens are checked through the next started Intent and the newest dialog. Every
 * activity built through open is recorded, so close can end them in reverse order after the main
 * looper has drained.
 */
package com.syraro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.syraro.android.App;
import com.syraro.android.Harness;
import com.syraro.android.R;
import com.syraro.android.models.UserInfo;
import com.syraro.android.ui.bluetooth.LinkBluetoothActivity;
import com.syraro.android.ui.ctrl.CtrlActivityV2;
import com.syraro.android.ui.home.InvitationActivity;
import com.syraro.android.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Invitations: the partner is a second account driven through the server and chat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    /**
     * Serialises the partner map into InviterInfo, and parses the inviter info a message carries
     * back into UserInfo.AccountBean.
     */
    private final Gson gson = new Gson();
    /**
     * Controllers in build order, so close can destroy a started screen before the MainActivity it
     * came from.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Messages taken from the partner's queue but not yet matched. takeChat empties the server
     * queue, so any message that a partnerGets call did not want is kept here for a later call
     * instead of being lost.
     */
    private final List<Map<String, Object>> inbox = new ArrayList<>();
    private Map<String, Object> me, partner;
    private String myUid, pUid;
    private MainActivity main;

    @Before
    public void signIn() {
        // Destroys the BLE manager so no toy connection carries over from an earlier test. With no
        // toy, this side's invites and answers carry HardwareConnect "no", as the assertions below
        // expect.
        BleManager.getInstance().destroy();
        // Drops chat listeners left by an earlier test's screens, so incoming messages reach only
        // the screens built in this test.
        Harness.forgetChatListeners();
        Harness.startServer();
        // The nanoTime remainder gives a suffix of up to eight digits, so each test gets new phone
        // numbers. A nanoTime ending in 123456789 gives 23456789 and the number "13923456789". The
        // suffix is not zero-padded, so a small remainder gives a shorter number.
        me = Harness.server.createAccount("86", "139" + System.nanoTime() % 100000000, "x", "Me");
        partner = Harness.server.createAccount("86", "138" + System.nanoTime() % 100000000, "x", "Pat");
        myUid = (String) me.get("uid");
        pUid = (String) partner.get("uid");
        Harness.signIn(me);
        main = open(MainActivity.class, null);
    }

    @After
    public void close() {
        // Runs work already posted to the main looper first, so callbacks the test triggered land
        // while the screens are still alive.
        shadowOf(Looper.getMainLooper()).idle();
        // Newest first: each screen is paused, stopped and destroyed before the one that started
        // it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The controller is kept
     * so close can finish its lifecycle. A null intent lets Robolectric build a default one for
     * the class.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The invitation screen as the home menu opens it. */
    private InvitationActivity invitationScreen() {
        // startInvitation only records the start request. The Intent is taken from the
        // application's started-activity queue and the screen is built by hand.
        // getNextStartedActivity also removes it from the queue, so later peeks see only newer
        // starts.
        main.startInvitation(main, null);
        return open(InvitationActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Enters a code in the input sheet; returns the dialog that follows it. */
    private Dialog enterCode(InvitationActivity screen, String code) {
        // Idles first, so the screen's posted layout and loading work is done before the input
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.sbTextInput).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_code)).setText(code);
        input.findViewById(R.id.btn_accept).performClick();
        // Polls until a dialog other than the input sheet is the newest one, which is either the
        // waiting sheet or an error notice. The assert fails the test if no such dialog appears
        // within waitFor's default time.
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog() != input));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the partner to get a message of this status; takes it. */
    private Map<String, Object> partnerGets(String status) {
        List<Map<String, Object>> found = new ArrayList<>();
        // Each poll drains the partner's server queue into inbox and looks for the first message
        // whose ext ChatStatus equals status. It gives up after 20 000 ms, and the status becomes
        // the failure message.
        assertTrue(status, Harness.waitFor(() -> {
            inbox.addAll(Harness.server.takeChat(pUid));
            inbox.stream().filter(m -> status.equals(ext(m).get("ChatStatus"))).findFirst().ifPresent(found::add);
            return !found.isEmpty();
        }, 20_000));
        // Removes only the matched message. Messages with other statuses stay in inbox, in arrival
        // order, for the next call.
        inbox.remove(found.get(0));
        return found.get(0);
    }

    /**
     * The app's own fields (ChatStatus, IChannelID, HardwareConnect, InviterInfo) travel in the
     * message's ext map. Each message taken here is expected to carry one.
     */
    private static Map<?, ?> ext(Map<String, Object> message) {
        return (Map<?, ?>) message.get("ext");
    }

    /**
     * Collects all text in the dialog's view tree through Harness.texts, for contains checks.
     */
    private static String texts(Dialog dialog) {
        return Harness.texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void inviteByCodeAndThePartnersAnswerOpensRemoteControl() {
        InvitationActivity screen = invitationScreen();
        String code = (String) me.get("inviteCode");
        // The screen shows this account's own invite code, and sbCopy puts exactly that code on
        // the clipboard.
        assertTrue(Harness.texts(screen.getWindow().getDecorView()).contains(code));
        screen.findViewById(R.id.sbCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Entering the partner's code sends the invite. The sheet that follows shows the partner's
        // name, a newline, then the waiting text.
        Dialog sheet = enterCode(screen, (String) partner.get("inviteCode"));
        assertTrue(texts(sheet).contains("Pat\n" + screen.getString(R.string.waiting_for_the_respond)));
        Map<String, Object> invite = partnerGets("VoiceInviter");
        // The channel id is the inviter's uid, '#', then the invitee's uid. For uids "a1" and "b2"
        // it is "a1#b2".
        assertEquals(myUid + "#" + pUid, ext(invite).get("IChannelID"));
        assertEquals("no", ext(invite).get("HardwareConnect"));
        // InviterInfo is this account as a JSON string; only its uid is compared.
        assertEquals(myUid, gson.fromJson((String) ext(invite).get("InviterInfo"), UserInfo.AccountBean.class).uid);

        // The answer carries the channel in the partner's order, pUid#myUid, with HardwareConnect
        // "yes". Below, CtrlActivityV2 receives that channel unchanged as EXTRA_STRING, the
        // partner as EXTRA_OBJECT and 1 as EXTRA_INT.
        Harness.server.sendChat(pUid, myUid, "accepted", Map.of("ChatStatus", "VoiceInviterAnswer",
                "IChannelID", pUid + "#" + myUid, "InviterInfo", gson.toJson(partner), "HardwareConnect", "yes"));
        // peek waits without taking the Intent, so the get on the next line still returns it.
        assertTrue(Harness.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent control = shadowOf(screen).getNextStartedActivity();
        assertEquals(CtrlActivityV2.class.getName(), control.getComponent().getClassName());
        assertEquals(pUid, ((UserInfo.AccountBean) control.getSerializableExtra("EXTRA_OBJECT")).uid);
        assertEquals(1, control.getIntExtra("EXTRA_INT", 0));
        assertEquals(pUid + "#" + myUid, control.getStringExtra("EXTRA_STRING"));
        // The invitation screen finishes once it has handed over to remote control.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anIncomingInviteAcceptedOpensRemoteControlAsTheOtherRole() {
        // An incoming VoiceInviter from the partner with hardware connected. The app starts
        // InvitationActivity itself, which is why the application's queue is polled rather than a
        // screen's.
        Harness.server.sendChat(pUid, myUid, "invite", Map.of("ChatStatus", "VoiceInviter", "HardwareConnect", "yes",
                "IChannelID", pUid + "#" + myUid, "IConversationID", pUid + "#" + myUid, "InviterInfo", gson.toJson(partner)));
        assertTrue(Harness.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        InvitationActivity screen = open(InvitationActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The screen opens with the accept sheet already showing the partner's name over the
        // invite text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(texts(sheet).contains("Pat\n" + screen.getString(R.string.rcmd_invite_you_to_use_remote_control_2x)));

        // Accepting sends VoiceInviterAnswer. Its channel is written from this side, myUid#pUid,
        // and it reports no hardware because no toy is connected here.
        sheet.findViewById(R.id.layout_accept_invitation).performClick();
        Map<String, Object> answer = partnerGets("VoiceInviterAnswer");
        assertEquals(myUid + "#" + pUid, ext(answer).get("IChannelID"));
        assertEquals("no", ext(answer).get("HardwareConnect"));
        // No wait is needed: the control screen is started by the time the partner has the answer.
        Intent control = shadowOf(screen).getNextStartedActivity();
        assertEquals(CtrlActivityV2.class.getName(), control.getComponent().getClassName());
        assertEquals(pUid, ((UserInfo.AccountBean) control.getSerializableExtra("EXTRA_OBJECT")).uid);
        assertEquals(1, control.getIntExtra("EXTRA_INT", 0));
    }

    @Test
    public void refusalsTimeoutAndUnknownCodesShowAsTheCodeShowsThem() {
        // This phone reads Russian; the partner's phone reads English and sends, as the app does, the Chinese wording of its notices.
        Harness.chooseLanguage("ru-RU");
        InvitationActivity screen = invitationScreen();
        // Confirms the Russian resources are in effect for this screen.
        assertEquals("Партнёр занят.", screen.getString(R.string.is_busy));
        // A code that matches no account brings up a dialog whose text holds the English notice,
        // even though this screen reads Russian.
        assertTrue(texts(enterCode(screen, "000000")).contains("No user has this invite code"));

        // The Chinese resources give the wording a partner's app puts in message bodies.
        Resources sent = InvitationActivity.getLocalizedResources(screen, Locale.CHINA);
        // Each row holds the status sent, the body sent, and the text expected here. A refusal
        // with the Chinese target_reject body shows the local target_reject. A busy body that
        // matches no resource string shows as sent. The Chinese no_hardware_connected body shows
        // as target_not_connected.
        String[][] answers = {{"VoiceInviterRefuse", sent.getString(R.string.target_reject), screen.getString(R.string.target_reject)},
                {"VoiceInviterCancel", "Your partner is busy.", "Your partner is busy."},
                {"VoiceInviterCancel", sent.getString(R.string.no_hardware_connected), screen.getString(R.string.target_not_connected)}};
        // Each round enters the code again and takes the partner's new VoiceInviter, so every
        // answer meets an invite still waiting.
        for (String[] answer : answers) {
            enterCode(screen, (String) partner.get("inviteCode"));
            partnerGets("VoiceInviter");
            // The answer's ext holds only ChatStatus; its wording travels in the body.
            Harness.server.sendChat(pUid, myUid, answer[1], Map.of("ChatStatus", answer[0]));
            assertTrue(answer[0], Harness.waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains(answer[2])));
        }
        // "No toy" offers the device search.
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        // The last round left the no-toy notice showing; its okButton starts the device search
        // screen.
        assertEquals(LinkBluetoothActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // No answer within 30 s: the partner is told and the user sees the notice.
        Dialog sheet = enterCode(screen, (String) partner.get("inviteCode"));
        partnerGets("VoiceInviter");
        // Without an answer the app itself sends VoiceInviterCancel after the invite. Its body is
        // the Chinese timeout wording, whatever this phone's language.
        Map<String, Object> cancel = partnerGets("VoiceInviterCancel");
        assertEquals(sent.getString(R.string.the_respond_timed_out), cancel.get("body"));
        // The waiting sheet is dismissed and the newest dialog shows service_not_opened.
        assertTrue(!sheet.isShowing() && texts(ShadowDialog.getLatestDialog()).contains(screen.getString(R.string.service_not_opened)));
    }

    @Test
    public void theInviteLogListsThePartnerReinvitesAndDeletes() {
        // The partner invites while neither side has a toy: the app declines on its own, and both logs keep the invite.
        Harness.server.sendChat(pUid, myUid, "invite", Map.of("ChatStatus", "VoiceInviter", "HardwareConnect", "no",
                "IChannelID", pUid + "#" + myUid, "InviterInfo", gson.toJson(partner)));
        // Neither side has a toy, so the app answers the invite with VoiceInviterCancel without
        // the user doing anything.
        Map<String, Object> declined = partnerGets("VoiceInviterCancel");
        // translateMessage maps the Chinese body back to this phone's target_not_connected text.
        assertEquals(main.getString(R.string.target_not_connected), InvitationActivity.translateMessage(main, (String) declined.get("body")));

        InvitationActivity screen = invitationScreen();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The invite log shows one row, for the partner.
        assertTrue(Harness.waitFor(() -> list.getChildCount() == 1));
        assertTrue(Harness.texts(list).contains("Pat"));

        // The row's sb_invite sends a new VoiceInviter. Cancelling from the waiting sheet then
        // sends VoiceInviterCancel.
        list.getChildAt(0).findViewById(R.id.sb_invite).performClick();
        partnerGets("VoiceInviter");
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_cancel_invitation).performClick();
        partnerGets("VoiceInviterCancel");

        // The re-invite renewed the log entry: delete it from a fresh list.
        RecyclerView renewed = invitationScreen().findViewById(R.id.recyclerView);
        // A new screen instance reloads the log and still shows one row.
        assertTrue(Harness.waitFor(() -> renewed.getChildCount() == 1));
        renewed.getChildAt(0).findViewById(R.id.btn_del).performClick();
        // btn_del removes the row from the adapter.
        assertTrue(Harness.waitFor(() -> renewed.getAdapter().getItemCount() == 0));
        RecyclerView reopened = invitationScreen().findViewById(R.id.recyclerView);
        // The condition is never true, so this only lets 1000 ms pass. Any reload that would bring
        // the entry back has time to land before the count is read.
        Harness.waitFor(() -> false, 1000);
        assertEquals(0, reopened.getAdapter().getItemCount());
    }
}
