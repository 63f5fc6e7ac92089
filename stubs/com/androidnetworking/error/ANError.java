/*
 * Stand-in for the android-networking library: a failed request, with its HTTP status or 0 when
 * no response came.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;

    public ANError(int errorCode, Throwable cause) {
        super("Request failed with code " + errorCode, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
