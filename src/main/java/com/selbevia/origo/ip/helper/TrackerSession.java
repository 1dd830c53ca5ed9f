/*
 * Declares a tracker session: provider and tag setup, a callback, start, pause, event logging with
 * a priority, flush, reset and release.
 */
package com.selbevia.origo.ip.helper;

import app.tracking.TrackingEvent;

import java.util.List;

public interface TrackerSession {

    void reset();

    void setProvider(String tracker_name);

    void startTracking();

    void setTag(String provider_tag);

    void logEvent(String packet_status, int provider_priority);

    void flush();

    void setCallback(TrackingEvent trackingEvent);

    void pause();

    void setItems(List items);

    List getItems();

    void release();

}
