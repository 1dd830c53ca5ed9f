package com.telmeno.naosdk.gatt;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Runs the beacons' firmware updates. They are started without a notification, so there is no
 * activity to open from one.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return null;
    }
}
