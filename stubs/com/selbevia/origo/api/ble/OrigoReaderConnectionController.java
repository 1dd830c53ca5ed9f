package com.selbevia.origo.api.ble;

import android.app.Notification;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): card emulation for NFC readers, the BLE scan for
 * readers, and openings. No radio is here: the readers a scan finds are those given to
 * readerInRange while scanning. A reader opens for the phone when it is in range and the phone
 * holds an activated key; each opening reports to the registered listeners as a reader would.
 */
public class OrigoReaderConnectionController {

    private final OrigoMobileKeys mobileKeys;
    private final OrigoScanConfiguration scanConfiguration;
    private final List<OrigoReaderConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private final List<OrigoReader> readersInRange = new CopyOnWriteArrayList<>();
    private boolean hceEnabled;
    private boolean scanning;
    private Notification foregroundNotification;

    public OrigoReaderConnectionController(OrigoMobileKeys mobileKeys, OrigoScanConfiguration scanConfiguration) {
        this.mobileKeys = mobileKeys;
        this.scanConfiguration = scanConfiguration;
    }

    void addListener(OrigoReaderConnectionListener listener) {
        listeners.add(listener);
    }

    void removeListener(OrigoReaderConnectionListener listener) {
        listeners.remove(listener);
    }

    public void enableHce() {
        hceEnabled = true;
    }

    public void disableHce() {
        hceEnabled = false;
    }

    public boolean isHceEnabled() {
        return hceEnabled;
    }

    /** Scans in a foreground service that shows the notification. */
    public void startForegroundScanning(Notification notification) {
        foregroundNotification = notification;
        scanning = true;
    }

    public void startScanning() {
        scanning = true;
    }

    public void stopScanning() {
        scanning = false;
        foregroundNotification = null;
        readersInRange.clear();
    }

    public boolean isScanning() {
        return scanning;
    }

    public Notification getForegroundNotification() {
        return foregroundNotification;
    }

    /** A scan finds a reader; only while scanning, and only one of the configured service codes. */
    public void readerInRange(OrigoReader reader) {
        if (scanning && (scanConfiguration == null || scanConfiguration.getServiceCodes().isEmpty()
                || scanConfiguration.getServiceCodes().contains(reader.getServiceCode()))) {
            readersInRange.add(reader);
        }
    }

    /** The readers in range, nearest (first found) first. */
    public List<OrigoReader> listReaders() {
        return new ArrayList<>(readersInRange);
    }

    public void openReader(OrigoReader reader, OrigoOpeningType openingType) {
        if (!readersInRange.contains(reader)) {
            for (OrigoReaderConnectionListener listener : listeners) {
                listener.onReaderConnectionFailed(reader, openingType, OrigoOpeningStatus.OUT_OF_RANGE);
            }
            return;
        }
        for (OrigoReaderConnectionListener listener : listeners) {
            listener.onReaderConnectionOpened(reader, openingType);
        }
        OrigoOpeningResult result = new OrigoOpeningResult(openingType,
                holdsActivatedKey() ? OrigoOpeningStatus.SUCCESS : OrigoOpeningStatus.NO_KEY);
        for (OrigoReaderConnectionListener listener : listeners) {
            listener.onReaderConnectionClosed(reader, result);
        }
    }

    private boolean holdsActivatedKey() {
        try {
            for (com.selbevia.origo.api.OrigoMobileKey key : mobileKeys.listMobileKeys()) {
                if (Boolean.TRUE.equals(key.isActivated())) return true;
            }
        } catch (OrigoMobileKeysException e) {
            return false;
        }
        return false;
    }
}
