/*
 * Holds a server response whose data is a list of records, alongside the status code and message
 * inherited from ApiError; DataBean's toString prints every field of a record for logging.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

import java.util.List;

public class ActModel extends ApiError {

    /**
     * Not set by the constructor, so it stays null until assigned or filled in from a response.
     */
    public List<DataBean> data;

    public ActModel(int status, String message) {
        super(status, message);
    }

    /**
     * One record; every field, including dates and status, is held as a raw string, so any parsing
     * into numbers or dates is left to the caller.
     */
    public static class DataBean {

        public String id;
        public String name;
        public String hdPng;
        public String hdBiaoqian;
        public String hdFaqifang;
        public String hdJieshoufang;
        public String faqifangType;
        public String jieshoufangType;
        public String status;
        public String beginDate;
        public String endDate;
        public String uids;
        public String code;
        public String createTime;
        public String updateTime;

        @Override
        public String toString() {
            // Wraps each value in single quotes, so a null field prints as 'null' and an empty one
            // as ''.
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", hdPng='" + hdPng + '\'' +
                    ", hdBiaoqian='" + hdBiaoqian + '\'' +
                    ", hdFaqifang='" + hdFaqifang + '\'' +
                    ", hdJieshoufang='" + hdJieshoufang + '\'' +
                    ", faqifangType='" + faqifangType + '\'' +
                    ", jieshoufangType='" + jieshoufangType + '\'' +
                    ", status='" + status + '\'' +
                    ", beginDate='" + beginDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", uids='" + uids + '\'' +
                    ", code='" + code + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    '}';
        }
    }
}
