package com.telmeno.naosdk.api.external;

/**
 * Analytics errors of the SDK.
 */
public interface NAOAnalyticsListener {

    void onError(NAOERRORCODE code, String message);
}
