package com.telmeno.naosdk.api.external;

/**
 * Power mode of a positioning service.
 */
public enum TPOWERMODE {
    HIGH, LOW, SLEEP
}
