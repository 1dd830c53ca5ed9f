package com.assaabloy.mobilekeys.api.ble;

import java.util.Collection;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): a BLE reader that a
 * scan found, as the unlock statistics read it.
 */
public interface Reader {

    String getName();

    String address();

    int rssi();

    byte[] getOptionalScanResponseData();

    /** The times (ms) at which scans saw the reader, oldest first. */
    Collection<Long> scanHistory();
}
