package com.selbevia.origo.api.ble;

/** Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): the outcome of a BLE session with a reader. */
public class OrigoOpeningResult {

    private final OrigoOpeningType openingType;
    private final OrigoOpeningStatus openingStatus;

    public OrigoOpeningResult(OrigoOpeningType openingType, OrigoOpeningStatus openingStatus) {
        this.openingType = openingType;
        this.openingStatus = openingStatus;
    }

    public OrigoOpeningType getOpeningType() {
        return openingType;
    }

    public OrigoOpeningStatus getOpeningStatus() {
        return openingStatus;
    }
}
