package com.selbevia.origo.statistics.ble;

import com.selbevia.origo.api.ble.OrigoOpeningType;

/** Stand-in for the reader SDK (a device's SDK, which no registry serves): how a door was unlocked, for the statistics; no opening type means NFC. */
public enum UnlockEventType {
    NFC,
    BLE_APPLICATION_SPECIFIC,
    BLE_TAP,
    BLE_SEAMLESS;

    public static UnlockEventType fromOpeningType(OrigoOpeningType openingType) {
        return openingType == null ? NFC : valueOf("BLE_" + openingType.name());
    }
}
