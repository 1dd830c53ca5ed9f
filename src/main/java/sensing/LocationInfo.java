/*
 * Keeps only the latest time and Location passed to update, each call replacing the previous pair,
 * and renders them as one semicolon-separated line.
 */
package sensing;

import android.location.Location;

/**
 * The latest OS location sample.
 */
public class LocationInfo {

    private long time;
    private Location location;

    public void update(long time, Location location) {
        this.time = time;
        this.location = location;
    }

    /**
     * "time;latitude;longitude;altitude;accuracy;provider", empty before the first sample.
     */
    public String payload() {
        if (location == null) {
            return "";
        }
        // The time printed is the one given to update, not the Location's own; a Location without
        // altitude or accuracy prints 0.0 for them.
        return time + ";" + location.getLatitude() + ";" + location.getLongitude() + ";" + location.getAltitude()
                + ";" + location.getAccuracy() + ";" + location.getProvider();
    }
}
