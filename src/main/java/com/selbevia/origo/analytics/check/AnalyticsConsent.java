/*
 * Exposes one yes-or-no answer: whether analytics may run.
 */
package com.selbevia.origo.analytics.check;

public interface AnalyticsConsent {

    boolean isEnabled();

}
