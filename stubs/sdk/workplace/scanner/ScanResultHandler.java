/*
 * Stand-in for the workplace scanner SDK (see ScannerClient): keeps the last scan result.
 */
package sdk.workplace.scanner;

import io.reactivex.functions.Consumer;

import sdk.workplace.scanner.model.ScanState;

public enum ScanResultHandler implements Consumer<ScanState> {
    INSTANCE;

    public ScanState last;

    @Override
    public void accept(ScanState state) {
        last = state;
    }
}
