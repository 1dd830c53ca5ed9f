package com.selbevia.origo.statistics;

import java.util.Map;

/**
 * A statistics event of the key SDK: its type and the attributes recorded with it.
 */
public interface StatisticsEvent {

    enum EventType {
        UNLOCK,
        KEY_ISSUED,
        KEY_UPDATED,
        KEY_REVOKED,
        IP_KEY_EXPIRED,
        IP_KEY_REVOKED
    }

    EventType getEventType();

    Map getAttributes();
}
