package com.telmeno.naosdk.api;

/**
 * Sensors the positioning engine asks for.
 */
public enum TSENSORTYPE {
    WIFI, BLE, MEMS, LOCOS, MEMS_MAGNETO, CELLID, CELLINFO
}
