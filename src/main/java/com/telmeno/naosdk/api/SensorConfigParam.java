package com.telmeno.naosdk.api;

/**
 * Configuration the engine passes to a sensor; the sensors here take none.
 */
public class SensorConfigParam {
}
