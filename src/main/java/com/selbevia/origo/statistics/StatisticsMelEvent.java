package com.selbevia.origo.statistics;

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

    EventType getEventType();

    Map getAttributes();
}
