package com.selbevia.origo.api.ble;

/** Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): a way of opening that the scan listens for. */
public abstract class OrigoOpeningTrigger {

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract OrigoOpeningType getOpeningType();
}
