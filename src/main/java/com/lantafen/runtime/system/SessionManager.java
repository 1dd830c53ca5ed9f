/*
 * Exposes the session's shared state through static methods, each delegating to one
 * SessionStateContract. That state is the active flag and last status byte, the FileTable that
 * maps commands to entries holding processors, and the TransientHeap. The allocation methods
 * register each new array in the heap under event 1 or 2. Later, clearTransient zeros every array
 * of one event group in place, so callers keep their references but lose the contents.
 */
package com.lantafen.runtime.system;

import apdu.ByteArrays;
import apdu.Command;
import apdu.ErrorCodes;
import apdu.ObjectHandle;
import apdu.Processor;

import java.util.Set;

public final class SessionManager {
    /**
     * SessionState keeps its fields static, so this instance and any other see the same table,
     * heap and flags.
     */
    private static SessionStateContract session = new SessionState();

    public static void noop() {
    }

    /**
     * Sets the active flag to 1 through setFlag, which reports code 1 when the flag was already
     * non-zero.
     */
    public static void clearSession() {
        session.setFlag();
    }

    /**
     * Event 1 zeros the arrays registered under 1, such as those from allocateFlags, and event 2
     * zeros those registered under 2, such as allocateShorts arrays. Any other value raises code 1
     * and nothing is cleared.
     */
    public static void clearTransient(byte event) {
        TransientHeap transientHeap = session.getTransientHeap();
        if (event != 1) {
            if (event != 2) {
                ErrorCodes.raise((short) 1);
                return;
            }
            TransientHeap.clearArrays(transientHeap.arrayList);
            return;
        }
        TransientHeap.clearArrays(transientHeap.flagList);
    }

    /**
     * Copies length bytes from the start of buffer into the file table buffer at bufferLength,
     * then stores whatever arrayCopy returns as the new bufferLength.
     */
    public static void updateObject(byte[] buffer, short length) {
        FileTable fileSystem = getFileSystem();
        short arrayCopy = (short) ByteArrays.arrayCopy(buffer, (short) 0, fileSystem.buffer, fileSystem.bufferLength, length);
        fileSystem.bufferLength = arrayCopy;
    }

    /**
     * The 82-element array is registered under event 2, so clearTransient(2) zeros it.
     */
    public static short[] allocateShorts() {
        TransientHeap transientHeap = session.getTransientHeap();
        short[] shorts = new short[82];
        transientHeap.addToHeap(shorts, (byte) 2);
        return shorts;
    }

    public static Command getCurrentObject() {
        return session.getFileTable().currentCommand;
    }

    /**
     * Returns null for a null command, for a command with no entry, and for an entry without a
     * processor.
     */
    public static ObjectHandle getObjectOwner(Command command) {
        Processor processor = null;
        FileTable fileSystem = getFileSystem();
        if (command != null) {
            FileTable.FileEntry findEntry = fileSystem.findEntry(command);
            if (findEntry != null) {
                processor = findEntry.processor;
            }
        }
        if (processor != null) {
            // The processor receives the file table's current command, not the command used for
            // the lookup.
            return processor.dispatch(session.getFileTable().currentCommand);
        }
        return null;
    }

    public static short maxShort() {
        return Short.MAX_VALUE;
    }

    public static short minShort() {
        return Short.MIN_VALUE;
    }

    /**
     * Returns the same value as maxShort.
     */
    public static short defaultShort() {
        return Short.MAX_VALUE;
    }

    static BytesProvider resolveLink(ByteSource byteSource) {
        return getFileSystem().resolveLink(byteSource);
    }

    static BytesProvider findLink(Command command) {
        return getFileSystem().findLink(command);
    }

    public static void resetSession() {
        session.resetFlag();
    }

    /**
     * Compares by reference, so only the exact processor instance held as current matches.
     */
    public static boolean isCurrentObject(Processor processor) {
        return processor == session.getFileTable().currentProcessor;
    }

    public static byte[] allocateBytes(short length, byte event) {
        TransientHeap transientHeap = session.getTransientHeap();
        byte[] bytes = new byte[length];
        transientHeap.addToHeap(bytes, event);
        return bytes;
    }

    /**
     * Scans the entry keys in iteration order and returns the first whose data matches length
     * bytes of buffer from offset, or null if none matches.
     */
    public static Command findObject(byte[] buffer, short offset, byte length) {
        for (Command command : (Set<Command>) getFileSystem().entries.keySet()) {
            byte[] data = command.data;
            // Checking length first keeps arrayCompare within data; for example, a 3-byte request
            // is never compared against a 4-byte key.
            if (length == data.length && ByteArrays.arrayCompare(buffer, offset, data, (short) 0, (short) length) == (short) 0) {
                return command;
            }
        }
        return null;
    }

    /**
     * Throws ErrorCodes with code 4 when no entry exists for these bytes; otherwise binds the
     * processor to the entry and clears pendingEntry.
     */
    public static void storeObject(Processor processor, byte[] buffer, short offset, byte length) {
        FileTable fileSystem = getFileSystem();
        FileTable.FileEntry findEntry = fileSystem.findEntry(new Command(buffer, offset, length));
        if (findEntry == null) {
            throw new ErrorCodes((short) 4);
        }
        findEntry.processor = processor;
        fileSystem.pendingEntry = null;
    }

    /**
     * Returns 0 when header byte 4 is zero. Otherwise it copies header from index 5 to the end
     * into the same indices of buffer and returns the count. A 12-byte header copies 7 bytes into
     * buffer[5..11] and returns 7, so buffer must be at least as long as header.
     */
    public static short readFlagBytes(byte[] buffer) {
        FileTable fileSystem = getFileSystem();
        if (fileSystem.header[4] == (byte) 0) {
            return (short) 0;
        }
        byte[] header = fileSystem.header;
        ByteArrays.arrayCopy(header, (short) 5, buffer, (short) 5, (short) (header.length - 5));
        return (short) (fileSystem.header.length - 5);
    }

    public static byte getStatus() {
        return session.getActiveFlag();
    }

    public static FileTable getFileSystem() {
        return session.getFileTable();
    }

    public static void setStatus(byte status) {
        session.setLastStatus(status);
    }

    public static byte getLastStatus() {
        return session.getLastStatus();
    }

    public static boolean[] allocateFlags() {
        TransientHeap transientHeap = session.getTransientHeap();
        boolean[] flags = new boolean[6];
        transientHeap.addToHeap(flags, (byte) 1);
        return flags;
    }

    /**
     * Sets the active flag to 0 without reporting, unlike resetSession, which reports code 2 when
     * the flag is already 0.
     */
    public static void clearFlags() {
        session.clearFlag();
    }
}
