/*
 * Response whose data is a list of account DeviceBean entries, alongside the inherited status code
 * and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

import java.util.List;

public class DevicesModel extends ApiError {

    public DevicesModel(int status, String message) {
        super(status, message);
    }

    public List<UserInfo.AccountBean.DeviceBean> data;
}
