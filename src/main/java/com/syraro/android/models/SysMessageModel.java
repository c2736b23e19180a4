/*
 * Response holding a list of nested MessageModel entries; inside this file that name means the
 * nested class, not the top-level MessageModel of the same package.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

import java.util.List;

public class SysMessageModel extends ApiError{

    public List<MessageModel> data;

    public SysMessageModel(int status, String message) {
        super(status, message);
    }

    public static class MessageModel {
        /**
         * Leaves id unset, so entries built here have a null id.
         */
        public MessageModel(String big_name,String content,String systemId){
            this.big_name = big_name;
            this.content = content;
            this.systemId = systemId;
        }

        public String id;
        public String big_name;
        public String content;
        public String systemId;
    }
}
