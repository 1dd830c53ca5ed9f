/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): reads the named room's sensors.
 */
package sdk.workplace.scanner.room;

import io.reactivex.functions.Function;

import sdk.workplace.scanner.model.ScanState;

public class RoomScanMapper<S extends RoomScanner> implements Function<String, ScanState> {

    public final S scanner;

    public RoomScanMapper(S scanner) {
        this.scanner = scanner;
    }

    @Override
    public ScanState apply(String sensorId) {
        return scanner.read(sensorId);
    }
}
