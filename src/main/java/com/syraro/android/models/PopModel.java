/*
 * Response carrying one record with an id, name, jump, style, status, date range, uids and
 * creation time, all held as raw strings with nothing parsed here.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class PopModel extends ApiError {

    public DataBean data;

    public PopModel(int status, String message) {
        super(status, message);
    }

    public static class DataBean {

        public String id;
        public String name;
        public String jump;
        public String style;
        public String status;
        public String beginDate;
        public String endDate;
        public String uids;
        public String createTime;
    }
}
