package com.selbevia.origo.api;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): a failed transaction, with its error code and the
 * message of its cause.
 */
public class OrigoMobileKeysException extends Exception {

    public enum ErrorCode {
        NOT_INITIALIZED,
        INVALID_INVITATION_CODE,
        ENDPOINT_NOT_SETUP
    }

    private final ErrorCode errorCode;
    private final String causeMessage;

    public OrigoMobileKeysException(ErrorCode errorCode, String causeMessage) {
        super(errorCode + ": " + causeMessage);
        this.errorCode = errorCode;
        this.causeMessage = causeMessage;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getCauseMessage() {
        return causeMessage;
    }
}
