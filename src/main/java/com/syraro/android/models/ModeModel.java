/*
 * Response carrying a list of records, each with an id, several name fields, begin and end dates,
 * a status and further values. All of them are held as strings, so parsing dates or flags falls to
 * the caller.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

import java.util.List;

public class ModeModel extends ApiError {

    public List<DataBean> data;

    public ModeModel(int status, String message) {
        super(status, message);
    }

    public static class DataBean {

        public String id;
        public String name;
        public String enName;
        public String ztName;
        public String jpName;
        public String beginDate;
        public String endDate;
        public String status;
        public String uids;
        public String code;
        public String createTime;
        public String updateTime;
        public String zdBiaoqian;
        public String zdDadongtu;
        public String zdXiaomoshitu;
    }

}
