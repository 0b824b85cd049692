package com.baidu.aip.fl.exception;

/**
 * A failed face request: no answer, or an error status of the server.
 */
public class FaceError extends Exception {
    private final int errorCode;

    public FaceError(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
