/*
 * Session state operations: a lazily available FileTable and TransientHeap, an active flag with
 * set, reset and clear, and a last status byte.
 */
package com.lantafen.runtime.system;

public interface SessionStateContract {

    FileTable getFileTable();

    void setLastStatus(byte status);

    TransientHeap getTransientHeap();

    void resetFlag();

    void clearFlag();

    void setFlag();

    byte getLastStatus();

    byte getActiveFlag();
}
