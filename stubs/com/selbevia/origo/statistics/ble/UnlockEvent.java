package com.selbevia.origo.statistics.ble;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.statistics.StatisticsEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the reader SDK (a device's SDK, which no registry serves): the statistics event of an unlock. */
public final class UnlockEvent implements StatisticsEvent {

    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public UnlockEvent(UnlockEventType unlockType, Reader reader, List keyIds, OrigoEndpointInfo endpointInfo,
            AuthenticationInfo authInfo, boolean prepared) {
        attributes.put("unlockType", unlockType.name());
        attributes.put("reader", reader == null ? null : reader.getName());
        attributes.put("keyIds", keyIds);
        attributes.put("endpoint", endpointInfo == null ? null : endpointInfo.getIdentifier());
        attributes.put("prepared", prepared);
    }

    @Override
    public EventType getEventType() {
        return EventType.UNLOCK;
    }

    @Override
    public Map getAttributes() {
        return attributes;
    }
}
