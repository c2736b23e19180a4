/*
 * Response whose data is a single AccountBean, with the inherited status code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class InvitationUserModel extends ApiError {

    public UserInfo.AccountBean data;

    public InvitationUserModel(int status, String message) {
        super(status, message);
    }

}
