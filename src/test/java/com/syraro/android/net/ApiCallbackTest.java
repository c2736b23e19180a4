/*
 * Checks both sides of the app's network layer. On the request side, SignModel must sign with MD5
 * over the strings account and login, the timestamp and the params, and by default pack the params
 * as an encrypted, Base64 param field. On the response side, ApiCallback must route a session end,
 * an HTTP error or an answer outside the envelope to onFailure. call sends a request the way the
 * screens do and reports which callback fired. events collects EventBus posts only while a test
 * has registered this instance.
 */
package com.syraro.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lzy.okgo.OkGo;
import com.syraro.android.App;
import com.syraro.android.Harness;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.models.SignModel;
import com.syraro.android.models.UserInfo;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The request and answer rules every screen rests on: SignModel's signing and ApiCallback's code handling. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    /**
     * Filled by onEvent on whatever EventBus delivers while this instance is registered.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event);
    }

    @Test
    public void signModelSignsAndEncryptsTheParams() throws Exception {
        SignModel model = new SignModel("http://127.0.0.1/v1/account/login", "mobile", "2025550199");
        // %032x pads the hex of the unsigned digest to 32 digits, because BigInteger drops leading
        // zero bytes; a digest starting 0x0f would otherwise print only 31 digits.
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("account" + "login" + model.timestamp + model.params).getBytes(StandardCharsets.UTF_8))));
        assertEquals(expected, model.signature);
        // The MIME decoder ignores line breaks inside the Base64 text, which a plain decoder would
        // reject.
        byte[] param = Base64.getMimeDecoder().decode(new JSONObject(model.params).getString("param"));
        String plain = new String(new AES256JNCryptor().decryptData(param, "YOUR_RNCRYPTOR_PASSWORD".toCharArray()), StandardCharsets.UTF_8);
        assertEquals("2025550199", new JSONObject(plain).getString("mobile"));
        // With the flags true and false, param stays a plain JSON object, so the number is read
        // without decrypting anything.
        assertEquals("2025550199", new JSONObject(new SignModel("http://127.0.0.1/v1/email/login", true, false, "mobile", "2025550199").params)
                .getJSONObject("param").getString("mobile"));
    }

    /** 9999 posts the re-login event and fails; a non-200 answer fails with the HTTP status; neither reaches onResult. */
    @Test
    public void sessionEndAndHttpErrorsFail() {
        String host = Harness.startServer();
        UserInfo user = new UserInfo();
        user.token = "expired";
        App.getInstance().setUserInfo(user);
        // Registered just for this test and unregistered in finally, so no other test's events
        // land in this list.
        EventBus.getDefault().register(this);
        try {
            assertEquals("9999 Your session has expired, please sign in again", call(host + "v1/system/getconfig"));
            assertEquals(1, events.size());
            assertEquals(36864, events.get(0).code);
            assertEquals(36865, events.get(0).arg);
            assertEquals("Your session has expired, please sign in again", events.get(0).message);
            assertEquals("404 Not Found", call(host + "none/here"));
            // Still one event: the 404 failed without posting another re-login event.
            assertEquals(1, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Sends a request as the screens do and returns "code message" of the failure, or "result". */
    private static String call(String url) {
        SignModel model = new SignModel(url);
        // A one-element array lets the anonymous callback, which can only capture effectively
        // final locals, hand its answer back.
        String[] answer = {null};
        OkGo.<ApiError>post(model.url).upJson(model.params).execute(new ApiCallback<ApiError>(model) {
            @Override
            public void onResult(ApiError result) {
                answer[0] = "result";
            }

            @Override
            public void onFailure(ApiError error) {
                answer[0] = error.code + " " + error.message;
            }
        });
        // waitFor drives the main looper, where OkGo delivers callbacks. If no answer arrives
        // within ten seconds, the assertion fails.
        assertTrue(Harness.waitFor(() -> answer[0] != null));
        return answer[0];
    }

    /** A 200 answer that is not the JSON envelope still fails, so the caller learns the request ended. */
    @Test
    public void answerOutsideTheEnvelopeFails() {
        String host = Harness.startServer();
        // call returns result only from onResult, so the answer 0 OK shows the 200 reply reached
        // onFailure with code 0.
        assertEquals("0 OK", call(host + "shop"));
    }
}
