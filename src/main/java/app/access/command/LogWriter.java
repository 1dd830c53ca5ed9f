/*
 * Declares a logging sink that takes a level, a message type, a message and a map of extra string
 * fields. The nested helper swaps in an empty extras map when mask bit 8 is set, then forwards to
 * the writer.
 */
package app.access.command;

import com.mitanix.library_logger.entity.KibanaMessageType;
import com.mitanix.library_logger.entity.LogLevel;

import java.util.Map;



public interface LogWriter {
    void invoke(LogLevel level, KibanaMessageType messageType, String message, Map<String, String> extras);

    // Applies the default extras when the caller omits them.
    abstract class DefaultImpls {
        public static void invoke(LogWriter writer, LogLevel level, KibanaMessageType messageType, String message, Map<String, String> extras, int mask, Object marker) {
            // A non-null marker always throws UnsupportedOperationException, before any default is
            // applied.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke");
            } else {
                // Bit 8 selects extras. Mask 8 replaces it with an empty map, and mask 0 passes
                // the caller's map through unchanged.
                if ((mask & 8) != 0) {
                    extras = java.util.Collections.emptyMap();
                }

                writer.invoke(level, messageType, message, extras);
            }
        }
    }
}
