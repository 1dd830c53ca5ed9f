/*
 * Abstract receiver of beacon events, each naming the beacon by id: a range value, a change of
 * proximity state, or an error.
 */
package com.telmeno.naosdk.api;

import com.telmeno.naosdk.api.external.NAOERRORCODE;
import com.telmeno.naosdk.api.external.TBEACONSTATE;

/**
 * The engine's beacon proximity callbacks.
 */
public abstract class INAOProximityClient {

    public abstract void onBeaconRange(int range, String beaconId);

    public abstract void onError(NAOERRORCODE code, String message);

    public abstract void onProximityChange(TBEACONSTATE state, String beaconId);
}
