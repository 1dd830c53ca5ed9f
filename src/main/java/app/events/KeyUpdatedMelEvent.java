package app.events;

import com.selbevia.origo.statistics.MelEventBase;
import com.selbevia.origo.statistics.StatisticsMelEvent;

/**
 * Statistics event that only passes the KEY_UPDATED event type to MelEventBase and adds nothing
 * else.
 */
public final class KeyUpdatedMelEvent extends MelEventBase {

    public KeyUpdatedMelEvent() {
        super(StatisticsMelEvent.EventType.KEY_UPDATED);
    }
}
