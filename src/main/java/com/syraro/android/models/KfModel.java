/*
 * Response carrying one contact record with id, phone, wechat and email fields, all plain strings.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class KfModel extends ApiError{

    public KfModel(int status, String message) {
        super(status, message);
    }

    public KfBean data;

    public static class KfBean {

        public String id;
        public String phone;
        public String wechat;
        public String email;
    }
}
