package com.selbevia.origo.api.ble;

/** Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): told of the BLE sessions with readers. */
public interface OrigoReaderConnectionListener {

    void onReaderConnectionOpened(OrigoReader reader, OrigoOpeningType openingType);

    void onReaderConnectionClosed(OrigoReader reader, OrigoOpeningResult result);

    void onReaderConnectionFailed(OrigoReader reader, OrigoOpeningType openingType, OrigoOpeningStatus status);
}
