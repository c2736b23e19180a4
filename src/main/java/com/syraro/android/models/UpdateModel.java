/*
 * Response carrying an update message and link inside a nested UpdateBean.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class UpdateModel extends ApiError {

    /**
     * Shares its name with the inherited message field and hides it; ApiError's own code still
     * sees its String.
     */
    public UpdateBean message;

    public UpdateModel(int status, String message) {
        super(status, message);
    }

    public static class UpdateBean {

        public String msg;
        public String link;

        @Override
        public String toString() {
            return "UpdateBean{" +
                    "msg='" + msg + '\'' +
                    ", link='" + link + '\'' +
                    '}';
        }
    }
}
