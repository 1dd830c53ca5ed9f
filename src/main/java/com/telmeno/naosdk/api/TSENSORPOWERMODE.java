package com.telmeno.naosdk.api;

/**
 * Power mode the engine sets on a sensor.
 */
public enum TSENSORPOWERMODE {
    HIGH, LOW
}
