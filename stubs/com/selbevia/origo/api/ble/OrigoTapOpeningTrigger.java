package com.selbevia.origo.api.ble;

import android.content.Context;

/** Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): opening by holding the phone to a reader. */
public class OrigoTapOpeningTrigger extends OrigoOpeningTrigger {

    public OrigoTapOpeningTrigger(Context context) {
    }

    @Override
    public OrigoOpeningType getOpeningType() {
        return OrigoOpeningType.TAP;
    }
}
