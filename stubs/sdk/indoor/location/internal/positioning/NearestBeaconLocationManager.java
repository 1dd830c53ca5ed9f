package sdk.indoor.location.internal.positioning;

import com.estimote.indoorsdk.internals.algorithm.IndoorLocationManager;
import com.estimote.indoorsdk.internals.algorithm.OnPositionUpdateListener;
import com.estimote.indoorsdk.internals.models.Location;
import com.estimote.indoorsdk.internals.models.LocationBeacon;

import java.util.Map;

import sdk.indoor.scanner.packets.ScannedLocationPackets;

/**
 * STAND-IN for the Estimote indoor positioning engine, which cannot be had here. It does no
 * trilateration: while positioning, each batch of packets places the device at the location
 * beacon heard loudest, and a batch with none of the location's beacons reports it outside.
 */
public final class NearestBeaconLocationManager implements IndoorLocationManager {

    private final Location location;
    private OnPositionUpdateListener listener;
    private boolean positioning;

    public NearestBeaconLocationManager(Location location) {
        this.location = location;
    }

    @Override
    public void startPositioning() {
        positioning = true;
    }

    @Override
    public void stopPositioning() {
        positioning = false;
    }

    @Override
    public void setOnPositionUpdateListener(OnPositionUpdateListener onPositionUpdateListener) {
        listener = onPositionUpdateListener;
    }

    @Override
    public void onScannedLocationPackets(ScannedLocationPackets packets) {
        if (!positioning || listener == null) {
            return;
        }
        LocationBeacon nearest = null;
        int nearestRssi = Integer.MIN_VALUE;
        for (LocationBeacon beacon : location.getBeacons()) {
            Integer rssi = packets.getRssiByMac().get(beacon.getBeacon().getMac());
            if (rssi != null && rssi > nearestRssi) {
                nearest = beacon;
                nearestRssi = rssi;
            }
        }
        if (nearest == null) {
            listener.onPositionOutsideLocation(new PositionResult.OutsideLocation());
        } else {
            listener.onPositionUpdate(new PositionResult.Position(nearest.getPosition().getX(), nearest.getPosition().getY()));
        }
    }
}
