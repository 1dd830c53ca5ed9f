package com.telmeno.naosdk.api;

/**
 * Connection events of the MQTT broker.
 */
public abstract class IMqttCallback {

    public abstract void onConnectionChanged(String event);
}
