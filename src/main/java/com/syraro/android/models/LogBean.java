/*
 * Pairs a time string with an action string; both fields are package-private.
 */
package com.syraro.android.models;

public class LogBean {
    String time;
    String action;

    public LogBean(String time, String action) {
        this.time = time;
        this.action = action;
    }
}
