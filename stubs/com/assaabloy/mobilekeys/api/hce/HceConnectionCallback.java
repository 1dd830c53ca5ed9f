package com.assaabloy.mobilekeys.api.hce;

import android.content.Context;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): on a device it
 * receives the card-emulation service's session broadcasts and hands them to the registered
 * listener. No reader reaches a phone here, so only a registered listener is kept.
 */
public class HceConnectionCallback {

    private final Context context;
    private HceConnectionListener listener;

    public HceConnectionCallback(Context context) {
        this.context = context;
    }

    public void registerReceiver(HceConnectionListener listener) {
        this.listener = listener;
    }

    public void unregisterReceiver() {
        listener = null;
    }
}
