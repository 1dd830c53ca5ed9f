/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): the first step of a room scan,
 * which names the room's sensors.
 */
package sdk.workplace.scanner.room;

import java.util.concurrent.Callable;

public class RoomScanCallable<S extends RoomScanner> implements Callable<String> {

    public final S scanner;
    public final String sensorId;

    public RoomScanCallable(S scanner, String sensorId) {
        this.scanner = scanner;
        this.sensorId = sensorId;
    }

    @Override
    public String call() {
        if (sensorId == null || sensorId.isEmpty()) throw new IllegalArgumentException("No sensors named.");
        return sensorId;
    }
}
