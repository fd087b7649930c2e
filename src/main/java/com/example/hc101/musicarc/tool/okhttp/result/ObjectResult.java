/*
 * Gson fills this JSON answer by field name. It has getters only, so any key missing from the
 * answer leaves its field at the default.
 */
package com.example.hc101.musicarc.tool.okhttp.result;

/**
 * A server answer: {"status":..,"error":"..","data":{..}}.
 */
public class ObjectResult<T> {
    private int status;
    private String error;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
