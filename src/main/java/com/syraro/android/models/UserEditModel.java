/*
 * Response whose data is a single AccountBean, alongside the inherited status code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class UserEditModel extends ApiError {

    public UserEditModel(int status, String message) {
        super(status, message);
    }

    public UserInfo.AccountBean data;

}
