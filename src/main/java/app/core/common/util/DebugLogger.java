package app.core.common.util;

import android.util.Log;

/**
 * Marks in the debug log which method of the caller ran.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    public static void log() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(caller.getClassName(), caller.getMethodName());
    }
}
