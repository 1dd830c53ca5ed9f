/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): the room sensors, a device. It
 * measures nothing: it answers the readings fed to it, and a room without one fails.
 */
package sdk.workplace.scanner.room;

import java.util.HashMap;
import java.util.Map;

import sdk.workplace.scanner.model.ScanState;

public class RoomScanner {

    public static final Map<String, ScanState> readings = new HashMap<>();

    public static void feed(String sensorId, ScanState reading) {
        readings.put(sensorId, reading);
    }

    public ScanState read(String sensorId) {
        ScanState reading = readings.get(sensorId);
        if (reading == null) throw new IllegalStateException("No reading from the sensors of " + sensorId + ".");
        return reading;
    }
}
