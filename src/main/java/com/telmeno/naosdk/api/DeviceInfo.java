/*
 * Immutable holder of a device's name, IMEI and OS version, each set once by the constructor and
 * read back unchanged through its getter.
 */
package com.telmeno.naosdk.api;

public class DeviceInfo {

    private final String deviceName;
    private final String deviceIMEI;
    private final String osVersion;

    public DeviceInfo(String deviceName, String deviceIMEI, String osVersion) {
        this.deviceName = deviceName;
        this.deviceIMEI = deviceIMEI;
        this.osVersion = osVersion;
    }

    public String getDeviceName() { return deviceName; }

    public String getDeviceIMEI() { return deviceIMEI; }

    public String getOsVersion() { return osVersion; }
}
