package com.melrerel.internal.api.ApiCep;

import com.google.gson.annotations.Expose;

/**
 * Response error fields, bound through the Expose annotation. The message keeps its default text when
 * the response omits it.
 */
public class ErrorModel {
    @Expose
    private int errorCodeId;

    @Expose
    private int httpStatusCode;

    @Expose
    private String message = "Unhandled error!!!";



    public int getErrorCodeId() {
        return errorCodeId;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setErrorCodeId(int errorCodeId) {
        this.errorCodeId = errorCodeId;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
