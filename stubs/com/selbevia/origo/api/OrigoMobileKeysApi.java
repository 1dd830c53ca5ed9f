package com.selbevia.origo.api;

import android.content.Context;

import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.api.ble.OrigoReaderConnectionController;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;
import com.selbevia.origo.statistics.MelStatisticsRecorder;
import com.selbevia.origo.statistics.StatisticsRecorder;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): the SDK's entry point, one per process. It is
 * initialised once with the app's configuration; until then its mobile keys are not available.
 * It also keeps the state of the phone's NFC (card emulation) sessions with readers.
 */
public final class OrigoMobileKeysApi {

    private static final OrigoMobileKeysApi INSTANCE = new OrigoMobileKeysApi();

    private OrigoMobileKeysImpl mobileKeys;
    private OrigoReaderConnectionController readerConnectionController;
    private ApiConfigurationWrapper configuration;
    private OrigoScanConfiguration scanConfiguration;
    private boolean hceSessionActive;
    private long hceSessionOpenedAt;
    private long hceSessionClosedAt;

    private OrigoMobileKeysApi() {
    }

    public static OrigoMobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, ApiConfigurationWrapper configuration,
            OrigoScanConfiguration scanConfiguration, String applicationId) {
        if (mobileKeys != null) throw new IllegalStateException("Already initialized");
        this.configuration = configuration;
        this.scanConfiguration = scanConfiguration;
        mobileKeys = new OrigoMobileKeysImpl(context.getApplicationContext());
        readerConnectionController = new OrigoReaderConnectionController(mobileKeys, scanConfiguration);
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    /** Throws IllegalStateException before initialize. */
    public synchronized OrigoMobileKeys getMobileKeys() {
        if (mobileKeys == null) throw new IllegalStateException("Mobile keys API not initialized");
        return mobileKeys;
    }

    /** The SDK's own implementation of the mobile keys, or null before initialize. */
    public synchronized OrigoMobileKeys getMobileKeysInstance() {
        return mobileKeys;
    }

    /** BLE scanning and openings; null before initialize. */
    public synchronized OrigoReaderConnectionController getReaderConnectionController() {
        return readerConnectionController;
    }

    /** No statistics recorder is configured here (the SDK's analytics core is not served). */
    public StatisticsRecorder getStatisticsRecorder() {
        return null;
    }

    public MelStatisticsRecorder getMelStatisticsRecorder() {
        return null;
    }

    public boolean isHceSessionActive() {
        return hceSessionActive;
    }

    public void setHceSessionActive(boolean active) {
        hceSessionActive = active;
    }

    public long getHceSessionClosedAt() {
        return hceSessionClosedAt;
    }

    public void setHceSessionClosedAt(long time) {
        hceSessionClosedAt = time;
    }

    public void setHceSessionOpenedAt(long time) {
        hceSessionOpenedAt = time;
    }
}
