/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): what a scan read in a room.
 */
package sdk.workplace.scanner.model;

public class ScanState {

    /** Degrees Celsius. */
    public final float temperature;

    /** Percent. */
    public final int lightLevel;

    public ScanState(float temperature, int lightLevel) {
        this.temperature = temperature;
        this.lightLevel = lightLevel;
    }
}
