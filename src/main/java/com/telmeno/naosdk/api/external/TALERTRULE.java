package com.telmeno.naosdk.api.external;

/**
 * Rule that fires a geofence event.
 */
public enum TALERTRULE {
    ENTERGEOFENCERULE, EXITGEOFENCERULE
}
