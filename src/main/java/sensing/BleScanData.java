/*
 * Collects BleMeasurement entries in arrival order and sums them up as a count, the number of
 * distinct addresses and the timestamp of the last entry added. getData renders every entry as one
 * line of text, and clear empties the batch for the next delivery.
 */
package sensing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The advertisements gathered between two deliveries of the BLE sensor.
 */
public class BleScanData extends SensorData {

    private final List<BleMeasurement> entries = new ArrayList<>();

    public void add(BleMeasurement entry) {
        entries.add(entry);
    }

    public void clear() {
        entries.clear();
    }

    public int getCount() {
        return entries.size();
    }

    /**
     * Distinct beacons heard.
     */
    public int getBeaconCount() {
        // Addresses decide distinctness: three entries from two addresses give 2.
        Set<String> addresses = new HashSet<>();
        for (BleMeasurement entry : entries) {
            addresses.add(entry.address);
        }
        return addresses.size();
    }

    /**
     * 0 when empty.
     */
    public long getLastTimestamp() {
        // This is the last entry added, not the largest timestamp.
        return entries.isEmpty() ? 0 : entries.get(entries.size() - 1).timestamp;
    }

    /**
     * One line per advertisement: "timestamp;address;rssi;record in hex".
     */
    public String getData() {
        StringBuilder data = new StringBuilder();
        for (BleMeasurement entry : entries) {
            data.append(entry.timestamp).append(';').append(entry.address).append(';').append(entry.rssi).append(';');
            // A null record leaves the hex field empty, so that line ends with the semicolon.
            if (entry.record != null) {
                for (byte b : entry.record) {
                    // %02x gives two lowercase hex digits per byte, negative bytes included:
                    // (byte) -1 becomes ff.
                    data.append(String.format("%02x", b));
                }
            }
            data.append('\n');
        }
        return data.toString();
    }
}
