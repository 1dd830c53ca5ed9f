/*
 * Holds one scan record as received: its time, device address, raw advertising bytes and signal
 * strength, read directly by BleScanData.
 */
package sensing;

/**
 * One advertisement heard from a beacon.
 */
public class BleMeasurement {

    final long timestamp;
    final String address;
    final byte[] record;
    final int rssi;

    public BleMeasurement(long timestamp, String address, byte[] record, int rssi) {
        this.timestamp = timestamp;
        this.address = address;
        this.record = record;
        this.rssi = rssi;
    }
}
