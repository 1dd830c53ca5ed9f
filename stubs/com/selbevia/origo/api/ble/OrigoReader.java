package com.selbevia.origo.api.ble;

/** Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): a door's reader that the BLE scan found. */
public class OrigoReader {

    private final String name;
    private final String serviceCode;

    public OrigoReader(String name, String serviceCode) {
        this.name = name;
        this.serviceCode = serviceCode;
    }

    public String getName() {
        return name;
    }

    public String getServiceCode() {
        return serviceCode;
    }
}
