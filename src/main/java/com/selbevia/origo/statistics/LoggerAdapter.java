package com.selbevia.origo.statistics;

import java.util.Collections;
import java.util.Map;

/**
 * Base of the statistics events: an event of one type, with no attributes unless a subclass
 * gives them.
 */
public abstract class LoggerAdapter implements StatisticsEvent {

    private final EventType eventType;

    protected LoggerAdapter(final EventType eventType) {
        this.eventType = eventType;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public Map getAttributes() {
        return Collections.emptyMap();
    }
}
