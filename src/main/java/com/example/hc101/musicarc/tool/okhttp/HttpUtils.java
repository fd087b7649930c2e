/*
 * Builds one form-encoded POST with a small fluent builder and runs it asynchronously on a shared
 * OkHttp client. The URL may be rewritten to a server named by a system property. The answer body
 * is parsed by Gson into an ObjectResult whose data type comes from the callback. Success and
 * every failure are posted to the main looper, so callbacks can touch views.
 */
package com.example.hc101.musicarc.tool.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.example.hc101.musicarc.tool.okhttp.callback.BaseCallback;
import com.example.hc101.musicarc.tool.okhttp.result.ObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs with OkHttp: HttpUtils.post().url(..).params(..).build().execute(callback). The answer's
 * JSON is parsed into an ObjectResult and handed to the callback on the main thread. When the
 * system property musicarc.server (host:port) is set, every request goes to that server instead.
 */
public class HttpUtils {
    /**
     * One client for all requests, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static PostBuilder post() {
        return new PostBuilder();
    }

    public static class PostBuilder {
        private HttpUrl url;
        private FormBody.Builder form = new FormBody.Builder();

        public PostBuilder url(String url) {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad address
            // fails here, before any request is made.
            this.url = HttpUrl.get(url);
            String server = System.getProperty("musicarc.server");
            if (server != null) {
                HttpUrl serverUrl = HttpUrl.get("http://" + server);
                this.url = this.url.newBuilder().scheme("http").host(serverUrl.host()).port(serverUrl.port()).build();
            }
            return this;
        }

        public PostBuilder params(Map<String, String> params) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            return this;
        }

        public RequestCall build() {
            // url must have been called first; otherwise a null url reaches Request.Builder, which
            // rejects it.
            return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final BaseCallback<T> callback) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainHandler.post(() -> callback.onError(call, e));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    // try-with-resources closes the response on every path, including the non-2xx
                    // throw and parse errors.
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        // T is erased, so TypeToken builds ObjectResult<dataClass> at run time;
                        // without it Gson would fill data with maps.
                        final ObjectResult<T> result = new Gson().fromJson(r.body().string(),
                                TypeToken.getParameterized(ObjectResult.class, callback.getDataClass()).getType());
                        mainHandler.post(() -> callback.onResponse(result));
                    } catch (Exception e) {
                        // Non-2xx codes, unreadable bodies and JSON errors all end here and reach
                        // onError on the main thread, just like network failures.
                        mainHandler.post(() -> callback.onError(call, e));
                    }
                }
            });
        }
    }
}
