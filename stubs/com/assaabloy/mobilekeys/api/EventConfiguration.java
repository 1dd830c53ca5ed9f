package com.assaabloy.mobilekeys.api;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): the value an app
 * adds to the events the SDK records (none unless set).
 */
public class EventConfiguration {

    private final Short customEventValue;

    private EventConfiguration(Short customEventValue) {
        this.customEventValue = customEventValue;
    }

    public Short customEventValue() {
        return customEventValue;
    }

    public static class Builder {
        private Short customEventValue;

        public Builder setCustomEventValue(Short customEventValue) {
            this.customEventValue = customEventValue;
            return this;
        }

        public EventConfiguration build() {
            return new EventConfiguration(customEventValue);
        }
    }
}
