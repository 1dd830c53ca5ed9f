package sensorcore;

import android.net.wifi.WifiInfo;

/**
 * Gathers the Wi-Fi access point the device is connected to, the "cell" it is in.
 */
public class CellIdAccumulator {

    private String bssid;
    private int rssi;

    /**
     * True once a connected access point was read.
     */
    public boolean accumulate(WifiInfo info) {
        if (info == null || info.getBSSID() == null) {
            return false;
        }
        bssid = info.getBSSID();
        rssi = info.getRssi();
        return true;
    }

    /**
     * "bssid;rssi", or "" before an access point was read.
     */
    public String getCellId() {
        return bssid == null ? "" : bssid + ";" + rssi;
    }

    public void clear() {
        bssid = null;
        rssi = 0;
    }
}
