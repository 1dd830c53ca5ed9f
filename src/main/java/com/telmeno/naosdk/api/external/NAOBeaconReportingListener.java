package com.telmeno.naosdk.api.external;

/**
 * Beacon reporting errors of the SDK.
 */
public interface NAOBeaconReportingListener {

    void onError(NAOERRORCODE code, String message);
}
