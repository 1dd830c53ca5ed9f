package com.selbevia.origo.statistics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the analytics (MEL) statistics events: a type and the attributes given with it.
 */
public abstract class MelEventBase implements StatisticsMelEvent {

    private final EventType eventType;
    private final Map attributes;

    protected MelEventBase(final EventType eventType) {
        this(eventType, new LinkedHashMap());
    }

    protected MelEventBase(final EventType eventType, final Map attributes) {
        this.eventType = eventType;
        this.attributes = attributes;
    }

    protected MelEventBase(final EventType eventType, final Map.Entry[] entries) {
        this(eventType, new LinkedHashMap());
        for (Map.Entry entry : entries) {
            attributes.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Takes in the attributes gathered for this event in StatisticsMelEvent.attributes and
     * clears them for the next event.
     */
    protected void finish() {
        synchronized (StatisticsMelEvent.attributes) {
            attributes.putAll(StatisticsMelEvent.attributes);
            StatisticsMelEvent.attributes.clear();
        }
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public Map getAttributes() {
        return attributes;
    }
}
