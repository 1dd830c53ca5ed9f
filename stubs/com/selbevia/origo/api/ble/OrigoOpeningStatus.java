package com.selbevia.origo.api.ble;

/** Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): how an opening over BLE ended. */
public enum OrigoOpeningStatus {
    SUCCESS,
    NO_KEY,
    OUT_OF_RANGE
}
