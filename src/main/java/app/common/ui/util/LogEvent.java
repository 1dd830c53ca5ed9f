package app.common.ui.util;

import android.util.Log;

/**
 * Writes a debug line of the access services to the device log.
 */
public final class LogEvent {

    public static final String TAG = "LogEvent";

    private LogEvent() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
