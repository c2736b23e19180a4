/*
 * Response carrying a version, introduction, URL and title, all strings; OtaConfig is an inner
 * non-static class tied to its enclosing OTAModel.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

//ota 固件返回实体
public class OTAModel extends ApiError {

    public OTAModel(int status, String message) {
        super(status, message);
    }

    public OtaConfig data;

    public class OtaConfig {
        public String version;
        public String introduction;
        public String url;
        public String title;
    }
}
