// Stand-in for OkGo's HttpUtils (com.lzy.okgo.utils.HttpUtils), not served by any registry here.
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public final class HttpUtils {

    private HttpUtils() {
    }

    /** Posts to the main Looper. */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
