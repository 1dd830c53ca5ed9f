package com.selbevia.origo.api.ble;

/** Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): what started an opening. */
public enum OrigoOpeningType {
    APPLICATION_SPECIFIC,
    TAP,
    SEAMLESS
}
