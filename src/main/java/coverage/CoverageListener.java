package coverage;

import android.bluetooth.le.ScanResult;

/**
 * Beacon coverage events, and the results of the background scan.
 */
public interface CoverageListener {

    void onNewMeasurements(ScanResult result);

    void onEnterCoverage();

    void onExitCoverage();

    void onEnterMonitoringRegion();

    void onExitMonitoringRegion();
}
