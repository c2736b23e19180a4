/*
 * Response whose data is a full UserInfo, alongside the inherited status code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class RegisterSuccessModel extends ApiError {

    public RegisterSuccessModel(int status, String message) {
        super(status, message);
    }

    public UserInfo data;
}
