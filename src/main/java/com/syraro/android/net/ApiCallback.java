/*
 * Connects OkGo's callback to the app's own pair of methods, onResult and onFailure, for API
 * calls. onStart adds the signing headers to the request, and for signed-in, non-anonymous calls
 * it also adds the session headers. convertResponse reads and checks the body on the network
 * thread and sends every outcome to onResult or onFailure on the UI thread. Transport errors
 * arrive through onError instead.
 */
package com.syraro.android.net;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpUtils;
import com.syraro.android.App;
import com.syraro.android.base.ApiError;
import com.syraro.android.base.EventMessage;
import com.syraro.android.models.SignModel;
import com.syraro.android.utils.AesCipher;
import com.syraro.android.utils.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class ApiCallback<T extends ApiError> extends AbsCallback<T> {

    /**
     * Supplies the timestamp, the signature and the anonymous flag that onStart reads, so it must
     * be non-null before the request starts.
     */
    private SignModel signModel;

    public ApiCallback(SignModel signModel) {
        this.signModel = signModel;
    }

    public abstract void onResult(T result);

    public abstract void onFailure(ApiError error);


    @Override
    public void onStart(Request<T, ? extends Request> request) {
        request.headers("timestamp", signModel.timestamp);
        request.headers("signature", signModel.signature);
        // Session headers go only on non-anonymous calls and only when user info is loaded;
        // otherwise the request carries just the timestamp and the signature.
        if(!signModel.anonymous){
            if(App.getInstance().getUserInfo()!=null) {
                request.headers("token", App.getInstance().getUserInfo().token);
                request.headers("statistics", App.getInstance().getUserInfo().statistics);
            }
        }
        super.onStart(request);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {

    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        // Transport failures report code 0 with the HTTP reason phrase, the same code used when a
        // 200 body cannot be parsed.
        onFailure(new ApiError(0, response.message()));
    }

    /**
     * Returns null rather than throwing when the cipher cannot be built or encryption fails, so
     * callers must check for null.
     */
    public static String encrypt(String text) {
        String result = null;
        try {
            AesCipher cipher = new AesCipher("YOUR_CIPHER_KEY");
            result = cipher.encrypt(text);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public T convertResponse(okhttp3.Response response) {
        // T is read from the subclass's generic superclass, so the callback must be a direct
        // subclass with a concrete type argument, such as new ApiCallback<Foo>(sign){}; otherwise
        // this cast fails.
        ParameterizedType params = (ParameterizedType) getClass().getGenericSuperclass();
        Type type = params.getActualTypeArguments()[0];
        if (response.code() == 200) {
            try {
                final String body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                final int code = jsonObject.getInt("code");
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                // When both keys are present, msg wins: a body with message a and msg b reports b.
                if (jsonObject.has("msg")) {
                    message = jsonObject.getString("msg");
                }
                final String msg = message;
                // Outcomes are delivered here on the UI thread. Code 9999 posts an EventMessage
                // and then fails; any other code parses the same body into T.
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 9999) {
                            EventBus.getDefault().post(new EventMessage(36864, 36865, msg));
                            onFailure(new ApiError(code, msg));
                        } else {
                            try {
                                onResult(JsonUtils.fromStringType(body, type));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A body that cannot be mapped onto T still reports the server's
                                // code and message.
                                onFailure(new ApiError(code, msg));
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Reached when the body cannot be read, is not a JSON object or lacks an integer
                // code.
                e.printStackTrace();
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(new ApiError(0, response.message()));
                    }
                });
            }
        }else {
            // A non-200 response fails with its HTTP status, for example 500 with its reason
            // phrase, without reading the body.
            final ApiError error = new ApiError(response.code(), response.message());
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFailure(error);
                }
            });
        }
        // The response is closed on every path. Null goes back to OkGo because the result has
        // already gone through onResult or onFailure.
        response.close();
        return null;
    }




}
