/*
 * Static wrappers that forward each call to the session manager and return its result unchanged.
 * The only local logic is the fixed status word and the mode switch in selectValue. Loading the
 * class builds one Buffer, whose field initializers call allocate and allocateFlags, so class
 * loading already calls into the session manager.
 */
package apdu;

import com.lantafen.runtime.system.SessionManager;

/**
 * Static services delegating to the session manager.
 */
public final class Services {

    static {
        // Builds one Buffer while this class initializes; its field initializers call allocate
        // and allocateFlags here.
        new Buffer();
    }

    public static ObjectHandle createReader(final Command code) {
        return SessionManager.getObjectOwner(code);
    }

    public static void reset() {
        SessionManager.clearSession();
    }

    public static Command openSession(final byte[] array, final short offset, final byte length) {
        return SessionManager.findObject(array, offset, length);
    }

    public static short getStatusWord() {
        // The value is fixed and does not depend on any session state.
        return 514;
    }

    /**
     * Returns the value selected by {@code mode}; an unknown mode fails with reason 1.
     *
     * @return the selected value.
     */
    public static short selectValue(final byte mode) {
        // Modes 0, 1 and 2 pick the minimum, default and maximum value from the session manager.
        switch (mode) {
            case 0:
                return SessionManager.minShort();
            case 1:
                return SessionManager.defaultShort();
            case 2:
                return SessionManager.maxShort();
            default:
                ErrorCodes.fail((short) 1);
        }
        // Reached only for an unknown mode, and only if ErrorCodes.fail returns instead of
        // throwing.
        return 0;
    }

    public static short[] createTable() {
        return SessionManager.allocateShorts();
    }

    /**
     * Buffer passes mode 1 when it allocates its 300-byte data array and its 6-byte header.
     */
    public static byte[] allocate(final short size, final byte mode) {
        return SessionManager.allocateBytes(size, mode);
    }

    public static boolean[] allocateFlags() {
        return SessionManager.allocateFlags();
    }

    public static Command newSession() {
        return SessionManager.getCurrentObject();
    }

    public static void setMode(final byte mode) {
        SessionManager.clearTransient(mode);
    }

    //-----------------------------------------------------------------
    public static byte getMode() {
        return SessionManager.getStatus();
    }

    //-----------------------------------------------------------------
    public static void clear() {
        SessionManager.clearFlags();
    }

    //-----------------------------------------------------------------
    public static void close() {
        SessionManager.noop();
    }
}
