package internal.shared.app;

import android.content.Context;

import com.mitanix.library_logger.DralaniaLogger;
import com.mitanix.library_logger.entity.KibanaMessageType;
import com.mitanix.library_logger.entity.LogComponent;
import com.mitanix.library_logger.entity.LogLevel;

import java.util.HashMap;
import java.util.Map;

import app.access.command.LogWriter;

/**
 * Where the access library writes its log: the app's event log, as access events, with the
 * library's message (if any) among the extras.
 */
public class AccessCallback implements LogWriter {

    public final Context context;

    public AccessCallback(Context context) {
        this.context = context;
    }

    @Override
    public void invoke(LogLevel level, KibanaMessageType messageType, String message, Map extras) {
        Map<String, String> all = new HashMap<>();
        if (extras != null) {
            for (Object key : extras.keySet()) all.put(String.valueOf(key), String.valueOf(extras.get(key)));
        }
        if (message != null) all.put("extra_message", message);
        DralaniaLogger.INSTANCE.logEvent(LogComponent.ACCESS, level, messageType, all);
    }
}
