// Stand-in for OkGo's callback base (com.lzy.okgo.callback.AbsCallback), not served by any registry
// here. Order: onStart (calling thread), convertResponse (OkHttp's thread), then onSuccess or
// onError and onFinish (main thread); downloadProgress on the main thread while a file is saved.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Runs on OkHttp's thread; what it returns becomes the body of onSuccess's response. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }
}
