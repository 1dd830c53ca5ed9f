package com.telmeno.naosdk.api;

/**
 * How a beacon UUID is advertised.
 */
public enum TSENSORBLEUUID {
    SERVICE, MANUFACTURER
}
