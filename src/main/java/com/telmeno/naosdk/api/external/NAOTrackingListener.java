package com.telmeno.naosdk.api.external;

/**
 * Tracking updates of the SDK.
 */
public interface NAOTrackingListener {

    void onDeliveryCompleted();

    void onError(NAOERRORCODE code, String message);
}
