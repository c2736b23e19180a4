/*
 * Drives the account screens end to end under Robolectric. Each test launches SplashActivity the
 * way the launcher does, then follows every started Intent into the next activity with open and
 * next. It fills in fields, taps through ButterKnife listeners and checks the requests and
 * accounts that Harness.server recorded. The agreement value that SpUtils stores decides whether a
 * launch asks for consent, so helpers store it before they reach login. Steps that depend on a
 * server answer poll with Harness.waitFor, and some tests point ApiEndpoints at an unreachable
 * local port to make requests fail.
 */
package com.syraro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syraro.android.App;
import com.syraro.android.Harness;
import com.syraro.android.R;
import com.syraro.android.models.UserInfo;
import com.syraro.android.net.ApiEndpoints;
import com.syraro.android.ui.home.MainActivity;
import com.syraro.android.ui.home.SplashActivity;
import com.syraro.android.ui.other.UserAgreementActivity;
import com.syraro.android.ui.user.CountryActivity;
import com.syraro.android.ui.user.ForgetPasswordActivity;
import com.syraro.android.ui.user.LoginCheckActivity;
import com.syraro.android.ui.user.LoginInputPswActivity;
import com.syraro.android.ui.user.RegisterActivity;
import com.syraro.android.ui.user.RegisterSmsActivity;
import com.syraro.android.ui.user.SetNewPasswordActivity;
import com.syraro.android.utils.CommonUtils;
import com.syraro.android.utils.SpUtils;
import com.syraro.android.views.DatePickerView;
import com.syraro.android.views.PassWordLayout;
import com.syraro.android.views.ScaleImageLoadingButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/** Consent, sign-up, log-in and password reset, from the launcher activity on, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void server() throws ReflectiveOperationException {
        // Every test begins with Harness.startServer, so accounts, codes and recorded calls start
        // from what it sets up; tests that redirect the host call it again before they expect an
        // answer.
        Harness.startServer();
        // Robolectric drops queued messages between tests, so a tap at the end of an earlier test can leave ButterKnife's debounce shut.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so setBoolean takes null as its target; setting it true reopens the
        // debounce for every listener at once.
        enabled.setBoolean(null, true);
    }

    /** Consent dialog, its two links, decline, accept, and a second start that skips it. */
    @Test
    public void firstStartAsksForConsent() {
        // No agreement value is stored yet, so this first launch shows the consent dialog; the
        // test reads that dialog through ShadowDialog rather than from the activity.
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView body = consent.findViewById(R.id.tvMsg);
        // The spans are returned in text order, and the loop below relies on the first being the
        // user agreement link and the second the privacy policy.
        ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class);
        String[] rules = {"User agreement of the development server", "Privacy policy of the development server"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(body);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            // Span index i maps to EXTRA_INT i + 1, giving 1 for the agreement and 2 for the
            // policy; the default of 0 would mean the extra was missing.
            assertEquals(i + 1, intent.getIntExtra("EXTRA_INT", 0));
            Activity page = open(UserAgreementActivity.class, intent);
            TextView content = page.findViewById(R.id.tv_content);
            String rule = rules[i];
            // The page text arrives from the server, so the check polls until the expected heading
            // is contained in it.
            assertTrue(Harness.waitFor(() -> content.getText().toString().contains(rule)));
        }
        // Declining finishes the splash and must store nothing, which is why the next launch asks
        // again.
        tap(consent.findViewById(R.id.tvCancel));
        assertTrue(splash.isFinishing());
        assertNull(SpUtils.getString("agreement", null));

        SplashActivity again = launch();
        // Accepting stores "yes" under agreement and, because no user is signed in yet, moves on
        // to LoginCheckActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDetermine).performClick();
        assertEquals(LoginCheckActivity.class.getName(), screen(next(again)));
        assertEquals("yes", SpUtils.getString("agreement", null));
        // Acceptance also loads the app config; this only checks that the config holds the shop
        // URL built from the server's answer.
        assertTrue(App.getInstance().getConfig().taobaoUrl.endsWith("/shop"));

        signedIn("2025550100");
        // The count of shown dialogs is taken before the third launch; equal counts afterwards
        // prove no consent dialog opened once consent and a user are both stored.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SplashActivity third = launch();
        assertEquals(MainActivity.class.getName(), screen(next(third)));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** The country list from the server, filtered by the typed text, returns the chosen code. */
    @Test
    public void countryCodeComesBackFromTheList() {
        LoginCheckActivity check = loginCheck();
        tap(check.findViewById(R.id.sbCountryCode));
        ShadowActivity.IntentForResult request = shadowOf(check).getNextStartedActivityForResult();
        // The country picker is started for result with request code 100, and receiveResult below
        // must hand back the same intent so the result reaches the login screen.
        assertEquals(100, request.requestCode);
        CountryActivity country = open(CountryActivity.class, request.intent);
        RecyclerView list = country.findViewById(R.id.recyclerView);
        // Waits for all 7 countries from the server before filtering, so the filter is tested
        // against the full list.
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 7));
        ((EditText) country.findViewById(R.id.editText)).setText("jap");
        // "jap" leaves one adapter item; the child count check also waits for the RecyclerView to
        // lay that row out, otherwise getChildAt(0) would be null.
        assertTrue(Harness.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        // Harness.texts gives the row's texts with a newline after each one: the country name,
        // then its dialing code.
        assertEquals("Japan\n81\n", Harness.texts(list.getChildAt(0)));
        tap(list.getChildAt(0));
        assertTrue(country.isFinishing());
        // Activities built separately don't pass results to each other, so the picker's result
        // code and intent are delivered to the login screen by hand.
        shadowOf(check).receiveResult(request.intent, shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        assertEquals("81", ((ScaleImageLoadingButton) check.findViewById(R.id.sbCountryCode)).getText());
    }

    /** Refusals, a registered number, a wrong and then the right password. */
    @Test
    public void registeredNumberLogsIn() {
        // The account keeps CommonUtils.getMd5("secret") as its password, so typing "secret" later
        // must match it.
        Map<String, Object> account = Harness.server.createAccount("1", "2025550101", CommonUtils.getMd5("secret"), "Tester");
        LoginCheckActivity check = loginCheck();
        ((EditText) check.findViewById(R.id.edtPhoneNum)).setText("2025550101");
        tap(check.findViewById(R.id.lbSubmit));
        // Submitting with the privacy checkbox unchecked is refused with the privacy prompt.
        assertTrue(shown().contains(check.getString(R.string.please_check_the_privacy_agreement)));
        ((CheckBox) check.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) check.findViewById(R.id.edtPhoneNum)).setText("");
        tap(check.findViewById(R.id.lbSubmit));
        assertTrue(shown().contains(check.getString(R.string.please_enter_email_or_phone)));
        // Both refusals, the unchecked box and then the empty number, stop before any register
        // check reaches the server, so the count stays 0.
        assertEquals(0, count("v1/account/checkisregister"));

        ((EditText) check.findViewById(R.id.edtPhoneNum)).setText("2025550101");
        tap(check.findViewById(R.id.lbSubmit));
        LoginInputPswActivity password = open(LoginInputPswActivity.class, next(check));
        // The header shows "+1", two spaces, then the number that was typed.
        assertEquals("+1  2025550101", ((TextView) password.findViewById(R.id.tv_phoneNum)).getText().toString());
        ((EditText) password.findViewById(R.id.edt_password)).setText("wrong");
        tap(password.findViewById(R.id.lb_login));
        // The wrong password keeps the user on this screen and shows the server's error text in a
        // dialog.
        assertTrue(Harness.waitFor(() -> shown().contains("Wrong password")));
        ((EditText) password.findViewById(R.id.edt_password)).setText("secret");
        tap(password.findViewById(R.id.lb_login));
        assertEquals(MainActivity.class.getName(), screen(next(password)));
        // A successful login stores the server's token and the account's uid in App's user info.
        assertEquals(Harness.server.account("2025550101").get("token"), App.getInstance().getUserInfo().token);
        assertEquals(account.get("uid"), App.getInstance().getUserInfo().account.uid);
    }

    /** Code by SMS, resend after the countdown, a wrong code, then password, gender and birthday. */
    @Test
    public void unregisteredNumberSignsUp() {
        LoginCheckActivity check = loginCheck();
        ((CheckBox) check.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) check.findViewById(R.id.edtPhoneNum)).setText("2025550102");
        tap(check.findViewById(R.id.lbSubmit));
        RegisterSmsActivity sms = open(RegisterSmsActivity.class, next(check));
        TextView countdown = sms.findViewById(R.id.tv_sms_msg);
        // Text in the countdown shows that the first code request went out when the screen opened.
        assertTrue(Harness.waitFor(() -> countdown.length() > 0));
        View resend = sms.findViewById(R.id.btn_resend_sms);
        assertEquals(View.GONE, resend.getVisibility());
        // Moving the main looper's clock on by 61 seconds runs the countdown out, and the resend
        // button then becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        tap(resend);
        // Two sends in all: the automatic one when the screen opened and the resend.
        assertTrue(Harness.waitFor(() -> count("v1/account/sendregsms") == 2));
        String code = Harness.server.lastCode("2025550102");

        PassWordLayout boxes = sms.findViewById(R.id.passWordLayout);
        // Types a code that always differs from the real one: "2222" if the real code is "1111",
        // otherwise "1111".
        type(boxes, code.equals("1111") ? "2222" : "1111");
        assertTrue(Harness.waitFor(() -> shown().contains("Wrong verification code")));
        // Removes the four wrong digits before the cursor so the boxes are empty for the real
        // code.
        boxes.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(4, 0);
        type(boxes, code);
        Intent intent = next(sms);
        RegisterActivity register = open(RegisterActivity.class, intent);
        ((EditText) register.findViewById(R.id.edt_password)).setText("secret");
        // Counts the dialogs still showing before the tap, so the check below can prove that
        // exactly one more, the profile dialog, remains.
        long showing = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count();
        tap(register.findViewById(R.id.btn_register));
        // The profile dialog is recognised by its save button.
        assertTrue(Harness.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_save) != null));
        Dialog profile = ShadowDialog.getLatestDialog();
        // the profile dialog alone: the loading spinner of the config request is gone
        assertEquals(showing + 1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        tap(profile.findViewById(R.id.ll_gender_one));
        // Reads the date picker's default date and formats it as the server stores birthdays, so
        // the expected value is known without changing the picker.
        String birthday = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(((DatePickerView) profile.findViewById(R.id.dpv_birthday)).getTime());
        tap(profile.findViewById(R.id.btn_save));
        assertEquals(MainActivity.class.getName(), screen(next(register)));
        Map<String, Object> account = Harness.server.account("2025550102");
        // The first gender option is saved on the server as "1".
        assertEquals("1", account.get("gender"));
        assertEquals(birthday, account.get("birthday"));
        assertEquals(account.get("token"), App.getInstance().getUserInfo().token);
    }

    /** Reset code, new password; the new one logs in, the old one no longer does. */
    @Test
    public void forgottenPasswordIsReset() {
        // The account starts with the password "old", which must stop working after the reset.
        Harness.server.createAccount("1", "2025550103", CommonUtils.getMd5("old"), "Tester");
        LoginCheckActivity check = loginCheck();
        ((CheckBox) check.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) check.findViewById(R.id.edtPhoneNum)).setText("2025550103");
        tap(check.findViewById(R.id.lbSubmit));
        LoginInputPswActivity password = open(LoginInputPswActivity.class, next(check));
        tap(password.findViewById(R.id.tv_forget_password));
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next(password));
        tap(forget.findViewById(R.id.slbGetSMS));
        // The reset code is read back from the server once it has been sent, then typed into the
        // code field.
        assertTrue(Harness.waitFor(() -> Harness.server.lastCode("2025550103") != null));
        ((EditText) forget.findViewById(R.id.edtVCode)).setText(Harness.server.lastCode("2025550103"));
        tap(forget.findViewById(R.id.slbNext));
        SetNewPasswordActivity set = open(SetNewPasswordActivity.class, next(forget));
        ((EditText) set.findViewById(R.id.edt_password)).setText("new");
        tap(set.findViewById(R.id.slb_set));
        // Success is shown as a dialog with set_new_password_ok, and its confirm button leads to
        // LoginCheckActivity.
        assertTrue(Harness.waitFor(() -> shown().contains(set.getString(R.string.set_new_password_ok))));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();

        check = open(LoginCheckActivity.class, next(set));
        ((CheckBox) check.findViewById(R.id.checkbox)).setChecked(true);
        // No number is typed here, so this submit depends on the login screen still showing the
        // number entered before the reset.
        tap(check.findViewById(R.id.lbSubmit));
        password = open(LoginInputPswActivity.class, next(check));
        ((EditText) password.findViewById(R.id.edt_password)).setText("old");
        tap(password.findViewById(R.id.lb_login));
        // The old password is now refused with the server's error.
        assertTrue(Harness.waitFor(() -> shown().contains("Wrong password")));
        ((EditText) password.findViewById(R.id.edt_password)).setText("new");
        tap(password.findViewById(R.id.lb_login));
        assertEquals(MainActivity.class.getName(), screen(next(password)));
    }

    /** A stored session the server no longer knows: the start's first call answers 9999, the user is cleared, login opens. */
    @Test
    public void expiredSessionClearsTheUserAndReturnsToLogin() {
        SpUtils.putString("agreement", "yes");
        // signedIn stores a valid user; replacing the token with one the server doesn't know makes
        // the launch's first call fail.
        UserInfo user = signedIn("2025550104");
        user.token = "expired";
        App.getInstance().setUserInfo(user);
        Intent intent = next(launch());
        assertEquals(LoginCheckActivity.class.getName(), screen(intent));
        assertFalse(App.getInstance().isLoggedIn());
        // Besides logging out, the expired session removes the stored USER_INFO value.
        assertNull(SpUtils.getString("USER_INFO", null));
    }

    // ---- helpers ----

    /** The login screen as the app reaches it on a start after consent. */
    private static LoginCheckActivity loginCheck() {
        // Storing consent first means the launch skips the dialog and goes straight to login,
        // since no user is signed in.
        SpUtils.putString("agreement", "yes");
        return open(LoginCheckActivity.class, next(launch()));
    }

    /** ButterKnife's DebouncingOnClickListener takes one tap a frame, so the frame runs first. */
    private static void tap(View view) {
        // Idling also runs anything already posted, such as a dialog still being shown, before the
        // click lands.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Returns the text of the most recent dialog only while it is showing, so a dismissed dialog
     * can't satisfy a contains check; otherwise it returns an empty string.
     */
    private static String shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? Harness.texts(dialog.getWindow().getDecorView()) : "";
    }

    private static void type(PassWordLayout boxes, String digits) {
        // Sends all the digits in one commit through the view's own input connection, as a
        // keyboard would.
        boxes.onCreateInputConnection(new EditorInfo()).commitText(digits, 1);
    }

    private static long count(String path) {
        // calls() holds every request since the server started, so a count includes earlier steps
        // of the same test.
        return Harness.server.calls().stream().filter(c -> path.equals(c.get("path"))).count();
    }

    private static SplashActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A MAIN and LAUNCHER intent, as the system uses to start the app; setup takes the
        // activity through create, start and resume.
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Fails at once if the started intent targets a different screen than the test expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the next screen the activity starts and returns the Intent. */
    private static Intent next(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        // peek leaves the intent queued, so the poll doesn't consume it; getNextStartedActivity
        // then removes it.
        assertTrue(Harness.waitFor(() -> shadow.peekNextStartedActivity() != null));
        return shadow.getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** A signed-in user, stored as the login screen stores the server's answer. */
    private static UserInfo signedIn(String mobile) {
        // Creates an account with country code "86" and the hash of "secret", then has
        // Harness.signIn store it as signed in.
        Map<String, Object> account = Harness.server.createAccount("86", mobile, CommonUtils.getMd5("secret"), "Tester");
        return Harness.signIn(account);
    }

    /** By e-mail (as the login check stores an e-mail account): a login the network fails says so. */
    @Test
    public void emailLoginWithoutTheServerSaysSo() {
        UserInfo user = new UserInfo();
        user.account = new UserInfo.AccountBean();
        // With only an e-mail on the stored account, the password screen logs in by e-mail.
        user.account.email = "tester@example.com";
        App.getInstance().setUserInfo(user);
        LoginInputPswActivity password = Robolectric.buildActivity(LoginInputPswActivity.class).setup().get();
        // The host is changed after the screen is built, so only the login request goes to port 1
        // on loopback, where it fails and the hint text is shown.
        ApiEndpoints.getInstance().setHost("http://127.0.0.1:1/");
        ((EditText) password.findViewById(R.id.edt_password)).setText("secret");
        tap(password.findViewById(R.id.lb_login));
        assertTrue(Harness.waitFor(() -> shown().contains(password.getString(R.string.hint))));
    }

    /** A sign-up code the network fails to send, by SMS and by e-mail, leaves the resend button to try again. */
    @Test
    public void signUpCodeThatCannotBeSentCanBeResent() {
        LoginCheckActivity check = loginCheck();
        ((CheckBox) check.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) check.findViewById(R.id.edtPhoneNum)).setText("2025550105");
        tap(check.findViewById(R.id.lbSubmit));
        Intent intent = next(check);
        // Pass 0 tests the SMS code and pass 1 the e-mail code, after the stored account gets an
        // address.
        for (int type = 0; type < 2; type++) {
            if (type == 1) {
                App.getInstance().getUserInfo().account.email = "tester@example.com";
            }
            // Each pass makes the host unreachable before the screen opens, so the automatic send
            // fails and the resend button becomes visible.
            ApiEndpoints.getInstance().setHost("http://127.0.0.1:1/");
            // The extra goes on a copy of the intent, so each pass starts from the same original
            // intent.
            RegisterSmsActivity sms = open(RegisterSmsActivity.class, new Intent(intent).putExtra("EXTRA_INT", type));
            View resend = sms.findViewById(R.id.btn_resend_sms);
            assertTrue(Harness.waitFor(() -> resend.getVisibility() == View.VISIBLE));
            // The server is started again before the resend, which must then reach it and leave a
            // code for the number or address.
            Harness.startServer();
            tap(resend);
            String sentTo = type == 0 ? "2025550105" : "tester@example.com";
            assertTrue(Harness.waitFor(() -> Harness.server.lastCode(sentTo) != null));
        }
    }

    /** A country list the network fails says so, as the dialog's message. */
    @Test
    public void countryListWithoutTheServerSaysSo() {
        LoginCheckActivity check = loginCheck();
        tap(check.findViewById(R.id.sbCountryCode));
        // The host is changed after the tap but before the picker is built, so its list request
        // fails.
        ApiEndpoints.getInstance().setHost("http://127.0.0.1:1/");
        CountryActivity country = open(CountryActivity.class, shadowOf(check).getNextStartedActivityForResult().intent);
        String error = country.getString(R.string.text_friend_request_error);
        assertTrue(Harness.waitFor(() -> shown().contains(error)));
        // The error must be the dialog's whole message, not only part of it.
        assertEquals(error, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }
}
