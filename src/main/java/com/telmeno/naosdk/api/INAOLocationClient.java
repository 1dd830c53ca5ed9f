/*
 * Abstract receiver of the engine's location events: site entry and exit by name, each new fix,
 * each change of fix status, and errors with a code and message.
 */
package com.telmeno.naosdk.api;

import com.telmeno.naosdk.api.external.NAOERRORCODE;
import com.telmeno.naosdk.api.external.TNAOFIXSTATUS;

/**
 * The engine's location callbacks.
 */
public abstract class INAOLocationClient {

    public abstract void onEnterSite(String siteName);

    public abstract void onError(NAOERRORCODE code, String message);

    public abstract void onExitSite(String siteName);

    public abstract void onNewLocation(LocationFix fix);

    public abstract void onStatusChanged(TNAOFIXSTATUS status);
}
