/*
 * Response carrying a numeric level and a list of AchBean entries; ChengjiuGet and ChengjiuGet2
 * reuse AchBean for their own payloads.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

import java.util.List;

public class ChengjiuModel extends ApiError {

    public DataBean data;

    public ChengjiuModel(int status, String message) {
        super(status, message);
    }

   public static class DataBean {

        public int mylevel;
      public List<AchBean> ach;

       public static class AchBean {

            public String _id;
            /**
             * Typed as Object, so whatever this value holds arrives untyped and callers must cast
             * it.
             */
            public Object ach;
            public String name;
            public String description;
            public String get;
            public String createTime;
            public String pic2x;
            public String pic3x;

        }
    }
}
