package com.telmeno.naosdk.api.external;

import android.content.Context;

/**
 * The app's wake-up notifier: the SDK instantiates the class whose name it stored, through its
 * public no-argument constructor.
 */
public abstract class NAOWakeUpNotifier {

    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract void onEnterBeaconArea();
}
