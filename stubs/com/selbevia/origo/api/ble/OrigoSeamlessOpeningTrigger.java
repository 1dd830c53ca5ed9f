package com.selbevia.origo.api.ble;

import android.content.Context;

/** Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): opening by walking up to a reader. */
public class OrigoSeamlessOpeningTrigger extends OrigoOpeningTrigger {

    public OrigoSeamlessOpeningTrigger(Context context) {
    }

    @Override
    public OrigoOpeningType getOpeningType() {
        return OrigoOpeningType.SEAMLESS;
    }
}
