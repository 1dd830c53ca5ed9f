/*
 * Wraps one ScanManager in a Provider whose get returns that same instance each time.
 */
package qpoint.di;

import javax.inject.Provider;

import qpoint.manager.ScanManager;

public final class ScannerComponentImpl implements ScannerComponent {

    public final Provider<ScanManager> managerProvider;

    public ScannerComponentImpl(final ScanManager manager) {
        this.managerProvider = () -> manager;
    }
}
