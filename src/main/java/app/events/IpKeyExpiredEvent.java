/*
 * Statistics logger event that carries the IP_KEY_EXPIRED event type and adds nothing of its own.
 */
package app.events;

import com.selbevia.origo.statistics.LoggerAdapter;
import com.selbevia.origo.statistics.StatisticsEvent;

public final class IpKeyExpiredEvent extends LoggerAdapter {

    public IpKeyExpiredEvent() {
        super(StatisticsEvent.EventType.IP_KEY_EXPIRED);
    }

}
