package com.example.hc101.musicarc.tool.okhttp.callback;

import com.example.hc101.musicarc.tool.okhttp.result.ObjectResult;

import okhttp3.Call;

/**
 * Receives an HttpUtils answer on the main thread, its "data" parsed into T.
 */
public abstract class BaseCallback<T> {
    private final Class<T> dataClass;

    public BaseCallback(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    public Class<T> getDataClass() {
        return dataClass;
    }

    public abstract void onResponse(ObjectResult<T> result);

    /**
     * The request failed, or its answer could not be parsed.
     */
    public abstract void onError(Call call, Exception e);
}
