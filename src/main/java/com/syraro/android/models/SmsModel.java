/*
 * Response carrying one integer code inside an inner SmsInfo, with toString methods that print
 * data, the inherited code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

//短信验证码
public class SmsModel extends ApiError {

    public SmsInfo data;

    public SmsModel(int status, String message) {
        super(status, message);
    }

    public class SmsInfo {
        /**
         * Primitive int, so it defaults to 0 until set.
         */
        public int code;

        @Override
        public String toString() {
            return "SmsInfo{" +
                    "code=" + code +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The outer code and data.code are separate fields and both are printed.
        return "SmsModel{" +
                "data=" + data +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
