package com.selbevia.origo.statistics;

/** Stand-in for the reader SDK (a device's SDK, which no registry serves): records the statistics events for the analytics library (MEL). */
public interface MelStatisticsRecorder {

    void onEventStarted(StatisticsMelEvent.EventType eventType);

    void record(StatisticsMelEvent event);
}
