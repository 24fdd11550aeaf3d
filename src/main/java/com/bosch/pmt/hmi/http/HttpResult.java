/*
 * Carries one servlet reply, which Gson writes as a JSON object with the keys success, code,
 * message and data. Data is serialized as whatever type T holds, and a null message or data is
 * left out, since Gson skips nulls by default.
 */
package com.bosch.pmt.hmi.http;

import com.google.gson.annotations.SerializedName;

/**
 * JSON answer of the servlets; code 0 is success.
 */
public class HttpResult<T> {

    @SerializedName("success")
    private boolean success;
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
