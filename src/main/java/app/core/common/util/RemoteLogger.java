package app.core.common.util;

import com.mitanix.library_logger.DralaniaLogger;
import com.mitanix.library_logger.entity.KibanaMessageType;
import com.mitanix.library_logger.entity.LogComponent;
import com.mitanix.library_logger.entity.LogLevel;

import eu.dralania.sharrylogger.entity.KibanaMessage;

import java.util.Map;

/**
 * Sends the access screen's events to the remote log (the logger library) as access events.
 */
public final class RemoteLogger {

    private RemoteLogger() {
    }

    public static void log(LogLevel level, KibanaMessage message, Map<String, String> extras) {
        DralaniaLogger.INSTANCE.logEvent(LogComponent.ACCESS, level, new KibanaMessageType(message.getMessage()), extras);
    }
}
