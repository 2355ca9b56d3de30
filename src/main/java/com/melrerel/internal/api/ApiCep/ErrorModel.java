package com.melrerel.internal.api.ApiCep;

import d.h.c.y.a_2;

/**
 * Response error fields, bound through the a_2 annotation. The message keeps its default text when
 * the response omits it.
 */
public class ErrorModel {
    @a_2
    private int errorCodeId;

    @a_2
    private int httpStatusCode;

    @a_2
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
