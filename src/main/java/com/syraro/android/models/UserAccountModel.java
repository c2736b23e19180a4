/*
 * Response whose data is a single AccountBean, with the inherited status code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class UserAccountModel extends ApiError {

    public UserAccountModel(int status, String message) {
        super(status, message);
    }

    public UserInfo.AccountBean data;

}
