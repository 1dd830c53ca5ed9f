package sdk.indoor.scanner.packets;

import java.util.Map;

/**
 * STAND-IN for the Estimote indoor scanner's batch of beacon packets, which cannot be had here:
 * the signal strength (dBm) heard from each beacon, by MAC address.
 */
public final class ScannedLocationPackets {

    private final Map<String, Integer> rssiByMac;

    public ScannedLocationPackets(Map<String, Integer> rssiByMac) {
        this.rssiByMac = rssiByMac;
    }

    public Map<String, Integer> getRssiByMac() {
        return rssiByMac;
    }
}
