package com.assaabloy.mobilekeys.api.analytics;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): the SDK's analytics
 * settings; the app sets none.
 */
public class AnalyticsConfiguration {
}
