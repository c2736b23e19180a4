/*
 * Response carrying an invite status and a uid, both held as raw strings, with the inherited
 * status code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class InviteStatusModel extends ApiError {

    public InviteStatus data;

    public InviteStatusModel(int status, String message) {
        super(status, message);
    }

    public static class InviteStatus {

        public String inviteStatus;
        public String uid;
    }
}
