/*
 * Abstract MQTT link the engine drives by broker url: connect with credentials, then test the
 * connection, send payloads, subscribe or unsubscribe topics; connection events reach the callback
 * set here.
 */
package com.telmeno.naosdk.api;

/**
 * The MQTT link the engine sends its tracking data over.
 */
public abstract class IMqttBroker {

    public abstract void connect(String url, String user, String password);

    public abstract void disconnect(String reason);

    public abstract boolean isConnected(String url);

    public abstract boolean send(String url, String topic, byte[] payload);

    public abstract void setCallback(IMqttCallback callback);

    public abstract void subsrcibe(String url, String topic);

    public abstract void unsubsrcibe(String url, String topic);
}
