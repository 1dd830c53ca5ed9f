package app.events;

import com.selbevia.origo.statistics.LoggerAdapter;
import com.selbevia.origo.statistics.StatisticsEvent;

/**
 * Logger-side statistics event that only sets the KEY_UPDATED event type and adds no behaviour of
 * its own.
 */
public final class KeyUpdatedEvent extends LoggerAdapter {

    public KeyUpdatedEvent() {
        super(StatisticsEvent.EventType.KEY_UPDATED);
    }
}
