/*
 * Response whose data is a single account DeviceBean, with the inherited status code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class DeviceModel extends ApiError {

    public DeviceModel(int status, String message) {
        super(status, message);
    }

    public UserInfo.AccountBean.DeviceBean data;
}
