/*
 * Response holding two AchBean entries, type3 and type4, reusing ChengjiuModel's nested bean, with
 * the inherited status code and message.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class ChengjiuGet2 extends ApiError {

    public Chengjiu data;

    public ChengjiuGet2(int status, String message) {
        super(status, message);
    }

  public static   class Chengjiu {

    public ChengjiuModel.DataBean.AchBean type3;
        public ChengjiuModel.DataBean.AchBean type4;

    }
}
