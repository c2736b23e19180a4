/*
 * Response wrapping a single AchBean from ChengjiuModel, plus the inherited status code and
 * message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

/**
 * 获取成就
 */
public class ChengjiuGet extends ApiError {

 public   ChengjiuModel.DataBean.AchBean data;

    public ChengjiuGet(int status, String message) {
        super(status, message);
    }
}
