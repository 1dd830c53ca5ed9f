/*
 * Statistics logger event that tags itself with IP_KEY_REVOKED and adds nothing else.
 */
package app.events;

import com.selbevia.origo.statistics.LoggerAdapter;
import com.selbevia.origo.statistics.StatisticsEvent;

public final class KeyRevokedEvent extends LoggerAdapter {

    public KeyRevokedEvent() {
        super(StatisticsEvent.EventType.IP_KEY_REVOKED);
    }

}
