package com.selbevia.origo.api.ble;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): what the BLE scan looks for: the opening triggers
 * and the lock service codes of the building's readers.
 */
public class OrigoScanConfiguration {

    private final List<OrigoOpeningTrigger> triggers;
    private final List<String> serviceCodes;
    private final boolean backgroundScanning;
    private final OrigoScanMode scanMode;

    private OrigoScanConfiguration(Builder builder) {
        triggers = builder.triggers;
        serviceCodes = builder.serviceCodes;
        backgroundScanning = builder.backgroundScanning;
        scanMode = builder.scanMode;
    }

    public List<OrigoOpeningTrigger> getTriggers() {
        return triggers;
    }

    public List<String> getServiceCodes() {
        return serviceCodes;
    }

    public static class Builder {
        private final List<OrigoOpeningTrigger> triggers;
        private final List<String> serviceCodes;
        private boolean backgroundScanning;
        private OrigoScanMode scanMode = OrigoScanMode.OPTIMIZE_POWER;

        public Builder(OrigoOpeningTrigger[] triggers, String... serviceCodes) {
            this.triggers = Arrays.asList(triggers);
            this.serviceCodes = Arrays.asList(serviceCodes);
        }

        public Builder setAllowBackgroundScanning(boolean allow) {
            backgroundScanning = allow;
            return this;
        }

        public Builder setScanMode(OrigoScanMode scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public OrigoScanConfiguration build() {
            return new OrigoScanConfiguration(this);
        }
    }
}
