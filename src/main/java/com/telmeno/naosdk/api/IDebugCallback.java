package com.telmeno.naosdk.api;

/**
 * Debug marks sent by the engine.
 */
public abstract class IDebugCallback {

    public abstract void onDebugCallback(String mark);
}
