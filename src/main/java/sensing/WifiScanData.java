/*
 * Wraps the list of access-point strings it is given. payload joins them with newlines, so an
 * empty list gives an empty string.
 */
package sensing;

import java.util.List;

/**
 * One Wi-Fi scan: the access points heard.
 */
public class WifiScanData extends SensorData {

    private final List<String> accessPoints;

    public WifiScanData(List<String> accessPoints) {
        this.accessPoints = accessPoints;
    }

    public int getAccessPointCount() {
        return accessPoints.size();
    }

    public String payload() {
        return String.join("\n", accessPoints);
    }
}
