// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request), not served by any registry
// here: builds an OkHttp request and runs it on OkHttp's dispatcher.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    protected final String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value leaves the header out. */
    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** The HTTP method and body: null for a GET. */
    protected abstract String method();

    protected abstract RequestBody body();

    /**
     * onStart runs first, on the calling thread, so headers it adds go into the call. Then
     * convertResponse runs on OkHttp's thread, and onSuccess or onError, then onFinish, on the main
     * thread. A call cancelled through cancelTag reports nothing.
     */
    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        final Call call;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag)
                    .method(method(), body());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        } catch (IllegalArgumentException e) {
            deliver(callback, Response.<T>error(null, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    deliver(callback, Response.<T>error(null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    response = Response.success(callback.convertResponse(raw), raw);
                } catch (Throwable t) {
                    response = Response.error(raw, t);
                } finally {
                    raw.close();
                }
                if (!call.isCanceled()) {
                    deliver(callback, response);
                }
            }
        });
    }

    private static <T> void deliver(final AbsCallback<T> callback, final Response<T> response) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
