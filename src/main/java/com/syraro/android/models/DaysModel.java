/*
 * Response carrying a registration day count and a nickname, with a toString that prints both for
 * logging.
 */
package com.syraro.android.models;

import com.syraro.android.base.ApiError;

public class DaysModel extends ApiError {

    public DaysModel(int status, String message) {
        super(status, message);
    }

    public DayBean data;

    public static class DayBean {

        /**
         * Primitive int, so it defaults to 0 rather than null when unset.
         */
        public int regDayNum;
        public String nickname;

        @Override
        public String toString() {
            return "DayBean{" +
                    "regDayNum=" + regDayNum +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }
}
