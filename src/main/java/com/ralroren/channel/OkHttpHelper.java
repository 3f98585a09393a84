/*
 * Sends form-encoded POST requests through one shared OkHttp client and hands the response text
 * back on an activity's UI thread. Requests run asynchronously, and a failed call is only logged,
 * so the callback then never runs.
 */
package com.ralroren.channel;

import android.app.Activity;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：表单POST，结果在Activity的UI线程回调
 */
public class OkHttpHelper {

    private static final OkHttpHelper sInstance = new OkHttpHelper();
    private final OkHttpClient mClient = new OkHttpClient();

    public static OkHttpHelper getInstance() {
        return sInstance;
    }

    /**
     * Map entries become form fields in the map's iteration order, and any HTTP status, not only
     * success, reaches the callback.
     */
    public void post(final Activity activity, String url, Map<String, String> map, final HttpCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("post " + url + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's worker thread, and only the finished string is
                // passed over to the UI thread.
                final String body = response.body().string();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }

    public interface HttpCallback {
        void onSuccess(String result);
    }
}
