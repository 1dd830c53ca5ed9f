/*
 * Keeps session state in static fields, so every instance shares one FileTable, one TransientHeap,
 * the active flag and the last status. The table and heap are created lazily on first request.
 */
package com.lantafen.runtime.system;

import apdu.ErrorReporter;

public final class SessionState implements SessionStateContract {

    private static TransientHeap transientHeap;
    private static FileTable fileTable;
    private static byte activeFlag;
    private static byte lastStatus;

    @Override
    public final synchronized FileTable getFileTable() {
        // Because creation is synchronized, concurrent first calls still get the same FileTable;
        // getTransientHeap works the same way.
        if (SessionState.fileTable == null) {
            SessionState.fileTable = new FileTable();
        }
        return SessionState.fileTable;
    }

    @Override
    public final void setLastStatus(byte status) {
        SessionState.lastStatus = status;
    }

    @Override
    public final synchronized TransientHeap getTransientHeap() {
        if (SessionState.transientHeap == null) {
            SessionState.transientHeap = new TransientHeap();
        }
        return SessionState.transientHeap;
    }

    /**
     * Ends with the flag at 0 either way, and reports code 2 only when the flag was already 0.
     */
    @Override
    public final synchronized void resetFlag() {
        if (SessionState.activeFlag != 0) {
            SessionState.activeFlag = 0;
            return;
        }
        ErrorReporter.report((short) 2);
        SessionState.activeFlag = 0;
    }

    @Override
    public final synchronized void clearFlag() {
        SessionState.activeFlag = 0;
    }

    @Override
    public final synchronized void setFlag() {
        // Setting an already set flag reports code 1 but still leaves the flag at 1.
        if (SessionState.activeFlag != 0) {
            ErrorReporter.report((short) 1);
        }
        SessionState.activeFlag = 1;
    }

    @Override
    public final byte getLastStatus() {
        return SessionState.lastStatus;
    }

    @Override
    public final synchronized byte getActiveFlag() {
        return SessionState.activeFlag;
    }
}
