/*
 * App-side listener for location: site entry and exit, Android Location updates, fix status
 * changes and errors.
 */
package com.telmeno.naosdk.api.external;

/**
 * Location updates of the SDK.
 */
public interface NAOLocationListener {

    void onEnterSite(String siteName);

    void onError(NAOERRORCODE code, String message);

    void onExitSite(String siteName);

    void onLocationChanged(android.location.Location location);

    void onLocationStatusChanged(TNAOFIXSTATUS status);
}
