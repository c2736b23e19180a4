/*
 * Response whose data is a full UserInfo, with the inherited status code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class UserModel extends ApiError {

    public UserModel(int status, String message) {
        super(status, message);
    }

    public UserInfo data;
}
