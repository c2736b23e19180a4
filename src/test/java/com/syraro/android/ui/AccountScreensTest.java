/*
 * Drives the account screens end to end under Robolectric. Each test creates a fresh account on
 * the shared ApiServer, signs it in, runs the splash and opens UserActivity, then taps through
 * dialogs and follow-on activities. It checks both what the screens show and the exact parameters
 * the server recorded. login sets mobile and uid, and last uses uid to filter the call log the
 * server keeps across all tests. tap idles the looper before each click so the debounce lets it
 * through, next pops and checks the next started Intent, and untilExit catches the System.exit
 * that a restart ends in.
 */
package com.syraro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.Harness;
import com.syraro.android.R;
import com.syraro.android.base.ApiError;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiCallback;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.bluetooth.LinkBluetoothActivity;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.ui.home.SplashActivity;
import com.syraro.android.ui.other.UserAgreementActivity;
import com.syraro.android.ui.user.ChengjiuActivity;
import com.syraro.android.ui.user.LabActivity;
import com.syraro.android.ui.user.LoginCheckActivity;
import com.syraro.android.ui.user.RecordActivity;
import com.syraro.android.ui.user.UserActivity;
import com.syraro.android.ui.user.UserLogoffActivity;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.SpUtils;
import com.syraro.android.views.PassWordLayout;
import com.syraro.android.views.ScaleImageLoadingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The "my" screens against the server stand-in. UserActivity opens with the Intent MainActivity's
 * "my" entry sends; the screens it leads to open with the Intents it sends.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Set by login and used for the server's account and lastCode lookups, so every test uses its
     * own number.
     */
    private String mobile;
    /**
     * The server's uid for the current account. last matches recorded calls on it, so calls left
     * by earlier tests' accounts are ignored.
     */
    private String uid;

    /** Robolectric drops queued messages between tests, which can leave ButterKnife's debounce shut. */
    @Before
    public void openDebounce() throws ReflectiveOperationException {
        // enabled is a static field, hence the null instance below. Setting it to true before each
        // test lets that test's first tap register.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void userScreenOpensAndEditsNicknameAndAvatar() {
        UserActivity user = openUser(login("13914000001"));
        // Waits until all three of UserActivity's opening requests have reached the server before
        // the nickname is checked.
        assertTrue(Harness.waitFor(() -> last("v1/account/getrejectinvitestatus") != null
                && last("v1/system/getconfig") != null && last("v1/device/getmydevice") != null));
        assertEquals("Tester", text(user, R.id.tvNickname));

        tap(user.findViewById(R.id.ivAvatar));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(user.getString(R.string.txt_input_nickname), message());
        assertNull(last("v1/account/editaccount"));
        ((EditText) edit.findViewById(R.id.et_nickname)).setText("Nova");
        // btn_next moves the avatar pager one page, so the save carries avatar2 instead of the
        // avatar1 an untouched dialog sends.
        edit.findViewById(R.id.btn_next).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(Harness.waitFor(() -> "Nova".equals(text(user, R.id.tvNickname))));
        // Called here only for the URL; the server already runs, so this just sets the same host
        // again.
        String host = Harness.startServer();
        assertEquals(Map.of("nickname", "Nova", "avatar", host + "img/avatar2.png", "smallAvatar", host + "img/avatar2_s.png"),
                last("v1/account/editaccount").get("params"));
    }

    @Test
    public void genderAndBirthdaySaveWithUpdateProfile() {
        UserActivity user = openUser(login("13914000002"));
        // The birthday entry opens a dialog that also holds the gender choice. Confirming it with
        // no date picked sends birthday 20000101 with gender 1 for female, in one updateprofile
        // call.
        tap(user.findViewById(R.id.llBirthday));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ll_female).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Waits on the server's stored account instead of the screen, then checks the exact params
        // of that call.
        assertTrue(Harness.waitFor(() -> "1".equals(Harness.server.account(mobile).get("gender"))));
        assertEquals(Map.of("birthday", "20000101", "gender", "1"), last("v1/account/updateprofile").get("params"));
    }

    @Test
    public void deviceDialogRenamesTheToy() {
        UserInfo me = login("13914000003");
        // The toy is bound through the API before the screen opens, so the device data the app
        // loads has type taozi.
        post("v1/device/binddevice", "name", "Peach", "deviceId", "a1b2c3d4e5f6", "type", "taozi");
        UserActivity user = openUser(me);
        // The rename dialog should only be opened once the app's stored user carries the bound
        // device.
        assertTrue(Harness.waitFor(() -> "taozi".equals(App.getInstance().getUserInfo().account.device.type)));
        tap(user.findViewById(R.id.llDevice));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_device_name)).setText("Sweet peach");
        dialog.findViewById(R.id.btn_save).performClick();
        assertTrue(Harness.waitFor(() -> "Sweet peach".equals(text(user, R.id.tvDeviceName))));
        assertEquals(Map.of("name", "Sweet peach", "deviceId", "a1b2c3d4e5f6"), last("v1/system/updatedevicename").get("params"));
    }

    @Test
    public void aStoredUserWithoutDeviceRecordIsLoggedOut() {
        UserInfo me = login("13914000004");
        // The device is cleared on the stored user only, not on the server, giving a saved session
        // without its device record.
        me.account.device = null;
        App.getInstance().setUserInfo(me);
        UserActivity user = openUser(me);
        // The screen finishes during setup, starts LoginCheckActivity and clears the stored user.
        assertTrue(user.isFinishing());
        next(user, LoginCheckActivity.class);
        assertNull(App.getInstance().getUserInfo());
    }

    @Test
    public void settingsDialogItems() {
        UserActivity user = openUser(login("13914000005"));
        // settings(user) opens the dialog again for every item, so no step depends on an earlier
        // dialog still showing.
        settings(user).findViewById(R.id.rl_invite).performClick();
        // The invitation item switches the server account's inviteStatus to 2.
        assertTrue(Harness.waitFor(() -> "2".equals(Harness.server.account(mobile).get("inviteStatus"))));

        settings(user).findViewById(R.id.btn_clear_cache).performClick();
        assertEquals(user.getString(R.string.txt_clear_cache_success), message());

        settings(user).findViewById(R.id.tv_service).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_service_phone).isShown());

        TextView privacy = settings(user).findViewById(R.id.tv_settings_privacy);
        // The two ClickableSpans come back in text order. The first opens the agreement page with
        // EXTRA_INT 1, the second with 2.
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        links[0].onClick(privacy);
        assertEquals(1, next(user, UserAgreementActivity.class).getIntExtra("EXTRA_INT", 0));
        links[1].onClick(privacy);
        assertEquals(2, next(user, UserAgreementActivity.class).getIntExtra("EXTRA_INT", 0));

        settings(user).findViewById(R.id.btn_connect_device).performClick();
        // Confirming the connect prompt starts LinkBluetoothActivity with FORM set to true.
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(next(user, LinkBluetoothActivity.class).getBooleanExtra("FORM", false));
    }

    @Test
    public void languageRestartsTheAppIntoTheChosenOne() {
        UserActivity user = openUser(login("13914000006"));
        settings(user).findViewById(R.id.tv_language).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_zh_TW).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button ends in a restart that calls System.exit. untilExit lets the restart
        // Intent go out and turns the exit into a caught SecurityException.
        untilExit(() -> confirm.findViewById(R.id.okButton).performClick());
        // NEW_TASK together with CLEAR_TASK starts the splash in a new task with the old activity
        // stack cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next(user, SplashActivity.class).getFlags());

        // Reopening after the restart reads the saved choice, so both the configuration locale and
        // the settings label are in Traditional Chinese.
        UserActivity again = openUser(App.getInstance().getUserInfo());
        assertEquals(Locale.TRADITIONAL_CHINESE, again.getResources().getConfiguration().getLocales().get(0));
        TextView language = settings(again).findViewById(R.id.tv_language);
        assertEquals("語言 : 繁體中文", language.getText().toString());
    }

    /** The login screen's language choice: after the restart the login screen, the home screen and the settings read in it. */
    @Test
    public void loginScreenLanguageReachesLoginHomeAndSettings() {
        // With the agreement flag set, the splash goes on to start its next activity without
        // waiting on the consent dialog AppRun has to confirm.
        SpUtils.putString("agreement", "yes");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Harness.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        LoginCheckActivity check = Robolectric.buildActivity(LoginCheckActivity.class, next(splash, LoginCheckActivity.class)).setup().get();
        // the language's entry, then the login button, the home screen's shop and the settings' invitation switch in it
        int[] entries = {R.id.tv_ru_RU, R.id.tv_zh_TW};
        // Row i holds the expected texts for entries[i]: the login button, a text on the home
        // screen and the settings' invitation switch.
        String[][] languages = {{"Продолжить", "Магазин", "Блокировать удалённые приглашения"}, {"繼續", "商店", "封鎖遠端邀請"}};
        // Each round picks a language on the login screen, follows the restart to a new login
        // screen and checks its button. It then signs in a new account and checks the home screen
        // and settings, and finally logs out so the next round starts from a login screen.
        for (int i = 0; i < entries.length; i++) {
            String[] language = languages[i];
            tap(check.findViewById(R.id.tvChangeLanguage));
            View entry = ShadowDialog.getLatestDialog().findViewById(entries[i]);
            // Choosing an entry restarts the app; the splash Intent it sent is then popped from
            // check.
            untilExit(entry::performClick);
            Activity restart = Robolectric.buildActivity(SplashActivity.class, next(check, SplashActivity.class)).setup().get();
            assertTrue(Harness.waitFor(() -> shadowOf(restart).peekNextStartedActivity() != null));
            check = Robolectric.buildActivity(LoginCheckActivity.class, next(restart, LoginCheckActivity.class)).setup().get();
            assertEquals(language[0], ((ScaleImageLoadingButton) check.findViewById(R.id.lbSubmit)).getText());

            // The index is appended to the prefix, giving accounts ending 60 and 61, so each round
            // has its own account.
            UserInfo me = login("1391400006" + i);
            // With a user signed in, a splash built without an Intent starts MainActivity instead
            // of the login check.
            Activity home = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertTrue(Harness.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next(home, MainActivity.class)).setup().get();
            assertTrue(Harness.texts(main.getWindow().getDecorView()).contains(language[1]));
            UserActivity user = openUser(me);
            Dialog settings = settings(user);
            assertTrue(Harness.texts(settings.getWindow().getDecorView()).contains(language[2]));
            settings.findViewById(R.id.tv_logout).performClick();
            assertTrue(Harness.waitFor(() -> shadowOf(user).peekNextStartedActivity() != null));
            // Logging out lands on LoginCheckActivity, which becomes check for the next language.
            check = Robolectric.buildActivity(LoginCheckActivity.class, next(user, LoginCheckActivity.class)).setup().get();
        }
    }

    @Test
    public void logoutReturnsToLoginCheck() {
        UserActivity user = openUser(login("13914000007"));
        settings(user).findViewById(R.id.tv_logout).performClick();
        assertTrue(Harness.waitFor(() -> shadowOf(user).peekNextStartedActivity() != null));
        next(user, LoginCheckActivity.class);
        assertTrue(last("v1/account/logout") != null);
        // Logout both reaches the server and clears the stored user.
        assertNull(App.getInstance().getUserInfo());
    }

    @Test
    public void recordShowsTodayMonthAndLongestUse() {
        UserInfo me = login("13914000008");
        // The posted usage feeds the server-side month and longest figures, while the SpUtils keys
        // feed the today figures directly. For example, 754 s shows as 00:12:34 and the count as
        // 3.
        post("v1/account/setusagedata", "counter", "3", "time", "754");
        SpUtils.putLong("TODAY_USE_COUNT", 3L);
        SpUtils.putLong("TODAY_USE_TIME", 754L);
        UserActivity user = openUser(me);
        assertEquals(user.getString(R.string.record), text(user, R.id.llArea));
        tap(user.findViewById(R.id.llArea));
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, next(user, RecordActivity.class)).setup().get();
        assertEquals("00:12:34", text(record, R.id.tv_todayUseTime));
        assertEquals("3", text(record, R.id.tv_todayUseCount));
        // The longest-use figure arrives from the server, so it is waited for. 754 s gives 12
        // whole minutes, shown with two spaces before min.
        assertTrue(Harness.waitFor(() -> text(record, R.id.tv_maxUseTime).equals("12  min")));
        assertEquals("3" + record.getString(R.string.kc), text(record, R.id.tv_monthUseCount));
        assertEquals("12  min", text(record, R.id.tv_monthUseTime));
    }

    @Test
    public void achievementsListGotAndNotYet() {
        UserInfo me = login("13914000009");
        // After chengjiu25 is posted for this account, the list marks only the fifth item, Paired,
        // as earned.
        post("v1/account/chengjiu25");
        UserActivity user = openUser(me);
        assertEquals(user.getString(R.string.title_chengjiu), text(user, R.id.llLanguage));
        tap(user.findViewById(R.id.llLanguage));
        ChengjiuActivity screen = Robolectric.buildActivity(ChengjiuActivity.class, next(user, ChengjiuActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Rows appear only once the achievement request has answered and the RecyclerView has laid
        // them out, hence the wait for five children.
        assertTrue(Harness.waitFor(() -> list.getChildCount() == 5));
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            View item = list.getChildAt(i);
            // An earned row draws at full alpha, so + marks alpha 1 and - marks any other alpha.
            seen.append(((TextView) item.findViewById(R.id.tvAch)).getText()).append(item.getAlpha() == 1f ? "+ " : "- ");
        }
        assertEquals("First step- Explorer- Together- Regulars- Paired+ ", seen.toString());
        ImageView picture = list.getChildAt(4).findViewById(R.id.ivImage);
        // The icon loads asynchronously, so this waits for a drawable before checking that it is
        // 64 px wide.
        assertTrue(Harness.waitFor(() -> picture.getDrawable() != null));
        assertEquals(64, picture.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void labShowsFaqAndSendsFeedback() {
        UserActivity user = openUser(login("13914000010"));
        tap(user.findViewById(R.id.ivLab));
        LabActivity lab = Robolectric.buildActivity(LabActivity.class, next(user, LabActivity.class)).setup().get();
        // A never-true condition gives the FAQ list 200 ms of looper time to fill before its texts
        // are read.
        Harness.waitFor(() -> false, 200);
        assertTrue(Harness.texts(lab.getWindow().getDecorView()).contains(lab.getString(R.string.faq1)));

        tap(lab.findViewById(R.id.tvSendMsg));
        // Submitting with nothing entered shows the input prompt instead of sending anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit).performClick();
        assertEquals(lab.getString(R.string.input_feedback), message());
        tap(lab.findViewById(R.id.tvSendMsg));
        Dialog feedback = ShadowDialog.getLatestDialog();
        ((ViewGroup) feedback.findViewById(R.id.llOptions)).getChildAt(1).performClick();
        ((EditText) feedback.findViewById(R.id.etContent)).setText("It stops after a minute");
        feedback.findViewById(R.id.tvSubmit).performClick();
        assertTrue(Harness.waitFor(() -> lab.getString(R.string.setup_success).equals(message())));
        assertEquals(Map.of("content", "It stops after a minute", "type", "2"), last("v1/system/feedback").get("params"));
    }

    @Test
    public void accountClosesWithTheSmsCodeAndTheAppRestarts() {
        UserActivity user = openUser(login("13914000011"));
        settings(user).findViewById(R.id.tv_cancel_account).performClick();
        UserLogoffActivity logoff = Robolectric.buildActivity(UserLogoffActivity.class, next(user, UserLogoffActivity.class)).setup().get();
        // Built from the screen's own string resources around the nickname and the literal 1, so
        // the check holds in any language.
        String info = logoff.getString(R.string.text_25) + "Tester" + logoff.getString(R.string.text_24) + "1" + logoff.getString(R.string.text_28);
        assertTrue(Harness.waitFor(() -> info.equals(text(logoff, R.id.tvUserText))));
        tap(logoff.findViewById(R.id.btnNext));
        // With the checkbox not ticked, Next only shows a toast; its text is read from the toast's
        // view.
        assertEquals(logoff.getString(R.string.text_51), Harness.texts(ShadowToast.getLatestToast().getView()).trim());

        logoff.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        tap(logoff.findViewById(R.id.btnNext));
        assertTrue(Harness.waitFor(() -> Harness.server.lastCode(mobile) != null));
        String code = Harness.server.lastCode(mobile);
        PassWordLayout box = logoff.findViewById(R.id.codeLayout);
        // Commits a code that always differs from the real one: 4321 when the sent code is 1234,
        // otherwise 1234.
        box.onCreateInputConnection(new EditorInfo()).commitText(code.equals("1234") ? "4321" : "1234", 1);
        tap(logoff.findViewById(R.id.tvSendLogoff));
        assertTrue(Harness.waitFor(() -> "Wrong verification code".equals(message())));

        // clearInput empties the box first, so the right code is not appended after the wrong one.
        box.clearInput();
        box.onCreateInputConnection(new EditorInfo()).commitText(code, 1);
        tap(logoff.findViewById(R.id.tvSendLogoff));
        assertTrue(Harness.waitFor(() -> logoff.getString(R.string.text_99).equals(message())));
        // The confirm button restarts the app through System.exit, hence untilExit.
        untilExit(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick());
        next(logoff, SplashActivity.class);
        assertNull(App.getInstance().getUserInfo());
        // After closing, the server holds no account for this number at all.
        assertNull(Harness.server.account(mobile));
    }

    // ---- helpers ----

    /** A new account signed in on the server stand-in, stored as the login screen stores the answer. */
    private UserInfo login(String number) {
        // Makes sure the server runs before createAccount. The password is passed already hashed
        // with the app's own getMd5.
        Harness.startServer();
        mobile = number;
        Map<String, Object> account = Harness.server.createAccount("86", number, CommonUtils.getMd5("secret1"), "Tester");
        uid = (String) account.get("uid");
        return Harness.signIn(account);
    }

    /** Runs the splash for the signed-in user (it stores the config), then opens UserActivity as MainActivity's "my" entry does. */
    private static UserActivity openUser(UserInfo signedIn) {
        // With the agreement flag set, the splash goes straight on to start its next screen.
        SpUtils.putString("agreement", "yes");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Harness.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // Pops the splash's Intent so that next later sees the one UserActivity starts.
        shadowOf(splash).getNextStartedActivity();
        // Set again after the splash has run, so UserActivity reads exactly this user.
        App.getInstance().setUserInfo(signedIn);
        return Robolectric.buildActivity(UserActivity.class, new Intent(splash, UserActivity.class)).setup().get();
    }

    /** ButterKnife's DebouncingOnClickListener takes one tap a frame: the frame runs first. */
    private static void tap(View view) {
        // Idling runs the posted task that reopens the debounce, so this click is not swallowed as
        // a repeat of the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static Dialog settings(UserActivity user) {
        // Each call opens a new settings dialog and returns it as the latest dialog.
        tap(user.findViewById(R.id.ivRightAction));
        return ShadowDialog.getLatestDialog();
    }

    /** Sends a request the way the app's screens do (SignModel, OkGo, ApiCallback) and waits for code 0. */
    private static void post(String path, String... keyValues) {
        // keyValues are passed in key, value order. Both flags are false here, while the test's
        // other SignModel calls use the default form.
        SignModel model = new SignModel(ApiEndpoints.getInstance().buildUrl(path), false, false, keyValues);
        ApiError[] answer = new ApiError[1];
        OkGo.<ApiError>post(model.url).upJson(model.params).execute(new ApiCallback<ApiError>(model) {
            @Override
            public void onResult(ApiError result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(ApiError error) {
                answer[0] = error;
            }
        });
        assertTrue(Harness.waitFor(() -> answer[0] != null));
        // Code 0 means success; a failure answer with any other code fails the test here.
        assertEquals(0, answer[0].code);
    }

    /** The last call to a path by this test's user, or null. */
    private Map<String, Object> last(String path) {
        Map<String, Object> found = null;
        // Scans the whole log and keeps overwriting, so the latest matching call wins. Calls by
        // other accounts are skipped by uid.
        for (Map<String, Object> call : Harness.server.calls()) {
            if (path.equals(call.get("path")) && uid.equals(call.get("uid"))) {
                found = call;
            }
        }
        return found;
    }

    private static Intent next(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the Intent it returns, so each started activity is
        // checked once; if none was started, the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the latest dialog's message view; with no dialog, or one without that view, the
        // result is null.
        TextView message = dialog == null ? null : dialog.findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs a tap that ends in LocaleUtils.restartApp, keeping its System.exit from ending the test run. */
    @SuppressWarnings("removal")
    private static void untilExit(Runnable tap) {
        // The replacement manager allows every permission except exit, which it turns into a
        // SecurityException carrying the status.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap.run();
            // fail throws AssertionError, which the catch below does not take, so a tap that
            // returns without exiting fails the test.
            fail("the app did not restart");
        } catch (SecurityException expected) {
            // the restart Intent went out before System.exit
        } finally {
            // The previous manager is restored even on failure, so later tests can exit normally.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void birthdayKeepsItsDayInAZoneAheadOfUtcPlus8() {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Tokyo runs at UTC+9, ahead of UTC+8. The birthday sent must still be 20000101, and
        // the default zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            UserActivity user = openUser(login("13914000014"));
            tap(user.findViewById(R.id.llBirthday));
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.ll_female).performClick();
            dialog.findViewById(R.id.btn_confirm).performClick();
            assertTrue(Harness.waitFor(() -> last("v1/account/updateprofile") != null));
            assertEquals(Map.of("birthday", "20000101", "gender", "1"), last("v1/account/updateprofile").get("params"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The avatar saved is the one the pager shows: in a dialog opened again after the arrows, and after a swipe. */
    @Test
    public void profileEditSavesTheAvatarShown() {
        UserActivity user = openUser(login("13914000012"));
        String host = Harness.startServer();
        tap(user.findViewById(R.id.ivAvatar));
        // The page is moved and the dialog closed without saving. Reopening must show, and so
        // save, avatar1 again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        tap(user.findViewById(R.id.ivAvatar));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        assertTrue(Harness.waitFor(() -> last("v1/account/editaccount") != null));
        assertEquals(host + "img/avatar1.png", ((Map<?, ?>) last("v1/account/editaccount").get("params")).get("avatar"));

        tap(user.findViewById(R.id.ivAvatar));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((ViewPager2) edit.findViewById(R.id.vp_avatar)).setCurrentItem(2);  // where a swipe of two pages ends
        edit.findViewById(R.id.btn_save).performClick();
        assertTrue(Harness.waitFor(() -> (host + "img/avatar3.png").equals(((Map<?, ?>) last("v1/account/editaccount").get("params")).get("avatar"))));
    }

    /** Closing the account: a code request the network fails frees the resend button, and the code comes on the next try. */
    @Test
    public void logoffCodeThatCannotBeSentCanBeAskedAgain() {
        UserActivity user = openUser(login("13914000013"));
        settings(user).findViewById(R.id.tv_cancel_account).performClick();
        UserLogoffActivity logoff = Robolectric.buildActivity(UserLogoffActivity.class, next(user, UserLogoffActivity.class)).setup().get();
        logoff.<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        // Points the app at port 1 on localhost, where the code request fails in the network
        // layer.
        ApiEndpoints.getInstance().setHost("http://127.0.0.1:1/");
        tap(logoff.findViewById(R.id.btnNext));
        View resend = logoff.findViewById(R.id.tvSendMsgTime);
        // The resend view must become enabled again once the failed request has ended.
        assertTrue(Harness.waitFor(resend::isEnabled));
        // Restores the host before the retry, so the second request reaches the server and a code
        // is recorded.
        Harness.startServer();
        tap(resend);
        assertTrue(Harness.waitFor(() -> Harness.server.lastCode(mobile) != null));
    }
}
