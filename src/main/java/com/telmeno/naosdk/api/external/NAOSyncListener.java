package com.telmeno.naosdk.api.external;

/**
 * Result of a data synchronisation, on the main thread.
 */
public interface NAOSyncListener {

    void onSynchronizationSuccess();

    void onSynchronizationFailure(NAOERRORCODE errorCode, String message);
}
