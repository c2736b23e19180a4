/*
 * Response that adds one msg string to the inherited status code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class MessageModel extends ApiError {

    public String msg;

    public MessageModel(int status, String message) {
        super(status, message);
    }
}
