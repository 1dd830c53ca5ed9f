/*
 * Holds the SDK start settings: the built configuration keeps the builder itself and reads the id,
 * description and NFC parameters from it, so a setter called after build() still changes them; the
 * event, network and analytics parts stay at their defaults.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.analytics.AnalyticsConfiguration;
import com.assaabloy.mobilekeys.api.network.NetworkConfiguration;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): the settings an app
 * starts the SDK with. Unset parts take the builder's defaults.
 */
public class ApiConfiguration {

    private final Builder builder;

    private ApiConfiguration(Builder builder) {
        this.builder = builder;
    }

    public String applicationId() {
        return builder.applicationId;
    }

    public String applicationDescription() {
        return builder.applicationDescription;
    }

    /** Notifications name the application by its id. */
    public String appIdForNotification() {
        return builder.applicationId;
    }

    /** The SDK's server environment; null for the default one. */
    public Object environment() {
        return null;
    }

    public Object nfcParameters() {
        return builder.nfcParameters;
    }

    public EventConfiguration eventParameters() {
        return builder.eventConfiguration;
    }

    public NetworkConfiguration networkParameters() {
        return builder.networkConfiguration;
    }

    public AnalyticsConfiguration analyticsConfiguration() {
        return builder.analyticsConfiguration;
    }

    public static class Builder {
        private String applicationId;
        private String applicationDescription;
        private Object nfcParameters;
        private final EventConfiguration eventConfiguration = new EventConfiguration.Builder().build();
        private final NetworkConfiguration networkConfiguration = new NetworkConfiguration.Builder().build();
        private final AnalyticsConfiguration analyticsConfiguration = new AnalyticsConfiguration();

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setNfcParameters(Object nfcParameters) {
            this.nfcParameters = nfcParameters;
            return this;
        }

        public ApiConfiguration build() {
            return new ApiConfiguration(this);
        }
    }
}
