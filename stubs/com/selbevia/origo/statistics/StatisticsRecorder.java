package com.selbevia.origo.statistics;

/** Stand-in for the reader SDK (a device's SDK, which no registry serves): records the SDK's statistics events. */
public interface StatisticsRecorder {

    void onEventStarted(StatisticsEvent.EventType eventType);

    void record(StatisticsEvent event);
}
