package com.telmeno.naosdk.api.external;

/**
 * Proximity of a beacon.
 */
public enum TBEACONSTATE {
    FAR, NEAR, UNSEEN
}
