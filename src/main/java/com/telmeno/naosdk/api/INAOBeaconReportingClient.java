package com.telmeno.naosdk.api;

import com.telmeno.naosdk.api.external.NAOERRORCODE;

/**
 * The engine's beacon reporting callbacks.
 */
public abstract class INAOBeaconReportingClient {

    public abstract void onError(NAOERRORCODE code, String message);
}
