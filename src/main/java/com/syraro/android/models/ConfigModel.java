/*
 * Response carrying a URL string and a list of avatar entries, each with small and big variants
 * and their names.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

import java.util.List;

public class ConfigModel extends ApiError {

    public ConfigModel(int status, String message) {
        super(status, message);
    }

    /**
     * Left null by the constructor, so it is only present once filled from a response.
     */
    public ConfigBean data;

    public static class ConfigBean {

        public String taobaoUrl;
        public List<AvatarUrlBean> avatarUrl;

        public static class AvatarUrlBean {

            public String small;
            public String big;
            public String smallName;
            public String bigName;
        }
    }
}
