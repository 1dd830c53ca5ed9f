package com.telmeno.naosdk.api.external;

/**
 * Outcome of a wake-up registration.
 */
public interface NAOWakeUpRegistrationListener {

    void onStatusChanged(TNAOWAKEUP_REGISTER_STATUS status, String message);
}
