package com.selbevia.origo.statistics;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * A statistics event that goes to the analytics library (MEL): its type and its attributes.
 */
public interface StatisticsMelEvent {

    enum EventType {
        UNLOCK,
        KEY_ISSUED,
        KEY_UPDATED,
        KEY_REVOKED,
        IP_KEY_REVOKED
    }

    /**
     * Attributes gathered for the event being built (its timing, the device's settings); the
     * event takes them in when it is finished.
     */
    AbstractMap<String, Object> attributes = new HashMap<>();

    EventType getEventType();

    Map getAttributes();
}
