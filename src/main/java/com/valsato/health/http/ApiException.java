/*
 * Pairs an unchecked exception's message with an integer result code, so an observer can branch on
 * the code; getMsg returns the same text as getMessage.
 */
package com.valsato.health.http;

/**
 * A server answer that is an error for the whole app rather than for one screen: code 401 means
 * the token is missing or unknown, and BaseResourceObserver then sends the user back to login.
 */
public class ApiException extends RuntimeException {

    private final int resultCode;

    public ApiException(int resultCode, String msg) {
        super(msg);
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return getMessage();
    }
}
