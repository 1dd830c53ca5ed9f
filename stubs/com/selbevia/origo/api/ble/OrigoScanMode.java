package com.selbevia.origo.api.ble;

/** Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): how hard the BLE scan works. */
public enum OrigoScanMode {
    OPTIMIZE_POWER,
    OPTIMIZE_PERFORMANCE
}
