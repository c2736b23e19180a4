/*
 * Builds a signed request from a URL and key/value pairs. The pairs become a JSON object, which is
 * optionally encrypted with RNCryptor and wrapped under a param key. An MD5 signature is then
 * taken over the URL's last two path segments, a timestamp in seconds and that wrapped JSON. All
 * the work happens in the constructor, so every field is ready once an instance exists.
 */
package com.syraro.android.models;

import com.syraro.android.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tgio.rncryptor.RNCryptorNative;

public class SignModel {
    public boolean encrypt;
    public boolean anonymous;
    public String url,className,methodName,timestamp;
    public JSONObject jsonParams;
    public String params;
    public String paramsValue;
    public String signature;
    public JSONObject jsonObjectParams;

    /**
     * Defaults encrypt to true.
     */
    public SignModel(String url, boolean anonymous, String... keyValues) {
        this(url, anonymous, true, keyValues);
    }

    /**
     * @param encrypt 是否加密
     * @param keyValues  关键字 对应的value
     */
    public SignModel(String url, boolean anonymous, boolean encrypt, String... keyValues) {
        this.url = url;
        this.anonymous = anonymous;
        this.encrypt = encrypt;
        String[] split = url.split("/");
        // Needs at least two slash-separated segments: for "api/user/login" className is "user"
        // and methodName is "login", while a URL with no slash throws
        // ArrayIndexOutOfBoundsException.
        className = split[split.length - 2];
        methodName = split[split.length - 1];
        // Whole seconds since the epoch as a decimal string; it feeds the signature, so changing
        // it later leaves signature out of step.
        timestamp = (System.currentTimeMillis() / 1000) + "";
        jsonParams = new JSONObject();
        try {
            // Reads keyValues as alternating key and value; with an odd count the last element is
            // dropped, so ("a","1","b") yields {"a":"1"}.
            for (int i = 0; i < keyValues.length / 2; i++) {
                String key = keyValues[i * 2];
                String value = keyValues[i * 2 + 1];
                jsonParams.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.encrypt) {
            paramsValue = getRNEncrypt(jsonParams.toString());
        }
        try {
            jsonObjectParams = new JSONObject();
            // When encrypted, param holds the ciphertext string; otherwise it holds the plain
            // object, giving {"param":{"a":"1"}}.
            jsonObjectParams.put("param",paramsValue==null?jsonParams:paramsValue);
            params = jsonObjectParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Joins the parts with no separators, so identical params under a different timestamp give
        // a different signature.
        signature = CommonUtils.getMd5(className + methodName + timestamp + params);
    }

    public SignModel(String url, String... keyValues) {
        this(url, false, true, keyValues);
    }

    public boolean isNumeric(String text) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(text);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static String getRNEncrypt(String plain) {
        RNCryptorNative rn = new RNCryptorNative();
        return new String(
                rn.encrypt(plain, "YOUR_RNCRYPTOR_PASSWORD"));
    }

    public static String getRNDecrypt(String encrypted) {
        RNCryptorNative rn = new RNCryptorNative();
        return rn.decrypt(encrypted, "YOUR_RNCRYPTOR_PASSWORD");
    }

    /**
     * Decrypts with the supplied token as the password instead of the fixed one.
     */
    public static String getToken(String encrypted,String token) {
        RNCryptorNative rn = new RNCryptorNative();
        return rn.decrypt(encrypted,token);
    }

    @Override
    public String toString() {
        return "SignModel{" +
                "encrypt=" + encrypt +
                ", anonymous=" + anonymous +
                ", url='" + url + '\'' +
                ", className='" + className + '\'' +
                ", methodName='" + methodName + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", jsonParams=" + jsonParams +
                ", params='" + params + '\'' +
                ", paramsValue='" + paramsValue + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
