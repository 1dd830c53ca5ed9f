package com.telmeno.naosdk.api;

/**
 * Receives the SDK's internal counts and warnings.
 */
public abstract class LoggerNaoLocationListener {

    public abstract void NotifyWifiAPsNumberUpdate(int count);

    public abstract void NotifyBleBeaconsNumberUpdate(int count);

    public abstract void deviceHasLimitedAccuracy();
}
