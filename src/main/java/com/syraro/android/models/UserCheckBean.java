/*
 * Response with no payload of its own, carrying only the inherited status code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class UserCheckBean extends ApiError {

    public UserCheckBean(int status, String message) {
        super(status, message);
    }
}
