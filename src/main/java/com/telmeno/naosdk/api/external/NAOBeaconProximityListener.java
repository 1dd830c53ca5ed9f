package com.telmeno.naosdk.api.external;

/**
 * Beacon proximity updates of the SDK.
 */
public interface NAOBeaconProximityListener {

    void onBeaconRange(int range, String beaconId);

    void onError(NAOERRORCODE code, String message);

    void onProximityChange(TBEACONSTATE state, String beaconId);
}
