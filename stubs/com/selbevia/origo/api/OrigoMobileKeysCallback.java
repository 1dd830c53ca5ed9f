package com.selbevia.origo.api;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): the end of a transaction.
 */
public interface OrigoMobileKeysCallback {

    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(OrigoMobileKeysException e);
}
