/*
 * A plain holder of a numeric code and a message in public mutable fields; toString wraps the
 * message in single quotes for logging.
 */
package com.syraro.android.base;

/**
 * The server's answer envelope: every model extends it with its own data.
 */
public class ApiError {

    public int code;
    public String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", message='" + message + "'}";
    }
}
