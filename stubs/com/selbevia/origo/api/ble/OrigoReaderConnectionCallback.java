package com.selbevia.origo.api.ble;

import android.content.Context;

import com.selbevia.origo.api.OrigoMobileKeysApi;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): on a device it receives the SDK's BLE session
 * broadcasts and hands them to the registered listener; here the reader connection controller
 * of the initialised SDK hands them on directly.
 */
public class OrigoReaderConnectionCallback {

    private OrigoReaderConnectionListener listener;

    public OrigoReaderConnectionCallback(Context context) {
    }

    public void registerReceiver(OrigoReaderConnectionListener listener) {
        this.listener = listener;
        OrigoReaderConnectionController controller = OrigoMobileKeysApi.getInstance().getReaderConnectionController();
        if (controller != null) controller.addListener(listener);
    }

    public void unregisterReceiver() {
        OrigoReaderConnectionController controller = OrigoMobileKeysApi.getInstance().getReaderConnectionController();
        if (controller != null && listener != null) controller.removeListener(listener);
        listener = null;
    }
}
