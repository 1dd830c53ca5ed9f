package com.selbevia.origo.api;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): a transaction that also reports its steps.
 */
public interface OrigoMobileKeysProgressCallback extends OrigoMobileKeysCallback {

    void handleMobileKeysTransactionProgress(ProgressEventHolder progressEvent);
}
