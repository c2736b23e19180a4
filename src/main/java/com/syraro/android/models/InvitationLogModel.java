/*
 * Response carrying a list of log entries, each with an id, two string fields fromer and toer, a
 * creation time and a nested AccountBean.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

import java.util.List;

public class InvitationLogModel extends ApiError {

    public InvitationLogModel(int status, String message) {
        super(status, message);
    }

    public List<InvitationLogInfo> data;

    public static class InvitationLogInfo {

        public String id;
        public String fromer;
        public String toer;
        public String createTime;
        public UserInfo.AccountBean accountInfo;
    }
}
