/*
 * Response carrying three long counters, totalNumber, longestTime and totalUseTime, each
 * defaulting to 0 when unset.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class UserDataModel extends ApiError {

    public DataBean data;

    public UserDataModel(int status, String message) {
        super(status, message);
    }

    public static class DataBean {

        public long totalNumber;
        public long longestTime;
        public long totalUseTime;
    }
}
