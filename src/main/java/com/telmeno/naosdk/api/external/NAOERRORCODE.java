package com.telmeno.naosdk.api.external;

/**
 * Error codes reported to the SDK's listeners.
 */
public enum NAOERRORCODE {
    GENERIC_ERROR, INVALID_ROOT_URL, INVALID_API_KEY, INVALID_SITE, SYNCHRONIZATION_ERROR
}
