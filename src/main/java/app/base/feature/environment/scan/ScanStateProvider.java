package app.base.feature.environment.scan;

import eu.dralania.cde.environment.activity.EnvironmentActivity;

import sdk.workplace.scanner.model.ScanState;

/**
 * The screen that scans the selected room: it keeps the last scan state and tells its listeners
 * (the environment pages) of each new one.
 */
public interface ScanStateProvider {

    void onScanStateChanged(ScanState scanState);

    void addListener(EnvironmentActivity.ScanStateListener listener);

    void removeListener(EnvironmentActivity.ScanStateListener listener);

    ScanState getScanState();
}
