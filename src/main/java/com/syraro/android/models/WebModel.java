/*
 * Response whose payload is a single content string wrapped in WebInfo.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class WebModel extends ApiError {

    public WebInfo data;

    public WebModel(int status, String message) {
        super(status, message);
    }

    public static class WebInfo {

        public String content;
    }
}
