/*
 * Declares a session: getters for timing, provider, name, tag, priority and pause or validity
 * state, setters for request, timeout and enabled, and clear.
 */
package com.selbevia.origo.ip.helper;

import app.provisioning.SiteConfig;

public interface LocationSession {

    long getStartTime();

    void setRequest(SiteConfig request);

    void clear();

    void setTimeout(long timeout);

    String getProvider();

    boolean isEnabled();

    int getPriority();

    void setEnabled(boolean enabled);

    boolean isPaused();

    long getInterval2();

    String getName();

    long getLastFix();

    String getTag();

    boolean isValid();
}
