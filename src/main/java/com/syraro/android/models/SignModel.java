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

    public SignModel(String url, boolean anonymous, String... key_value) {
        this(url, anonymous, true, key_value);
    }

    /**
     * @param encrypt 是否加密
     * @param key_value  关键字 对应的value
     */
    public SignModel(String url, boolean anonymous, boolean encrypt, String... key_value) {
        this.url = url;
        this.anonymous = anonymous;
        this.encrypt = encrypt;
        String[] split = url.split("/");
        className = split[split.length - 2];
        methodName = split[split.length - 1];
        timestamp = (System.currentTimeMillis() / 1000) + "";
        jsonParams = new JSONObject();
        try {
            for (int i = 0; i < key_value.length / 2; i++) {
                String key = key_value[i * 2];
                String value = key_value[i * 2 + 1];
                jsonParams.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.encrypt) {
            paramsValue = getRNCryptor(jsonParams.toString());
        }
        try {
            jsonObjectParams = new JSONObject();
            jsonObjectParams.put("param",paramsValue==null?jsonParams:paramsValue);
            params = jsonObjectParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = className + methodName + timestamp + params;
        signature = CommonUtils.getMd5(s);
    }

    public SignModel(String url, String... key_value) {
        this(url, false, true, key_value);
    }

    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static String getRNCryptor(String s) {
        RNCryptorNative rn = new RNCryptorNative();
        return new String(
                rn.encrypt(s, "YOUR_RNCRYPTOR_PASSWORD"));
    }

    public static String getRNDecrypt(String s) {
        RNCryptorNative rn = new RNCryptorNative();
        String decrypt = rn.decrypt(s, "YOUR_RNCRYPTOR_PASSWORD");
        return decrypt;
    }

    public static String getToken(String s,String token) {
        RNCryptorNative rn = new RNCryptorNative();
        return rn.decrypt(s,token);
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
