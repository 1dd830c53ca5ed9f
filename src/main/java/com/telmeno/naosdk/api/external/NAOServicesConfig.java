package com.telmeno.naosdk.api.external;

import android.content.Context;

import com.telmeno.helpers.PrefHelper;

import beacon.WakeUpScanner;

public class NAOServicesConfig {

    /**
     * Stores the app key and the notifier class, then registers the site's GPS geofences and the
     * beacon wake-up scan.
     */
    public static void enableOnSiteWakeUp(Context context, String appKey, Class<?> notifierClass,
                                          NAOWakeUpRegistrationListener listener) {
        PrefHelper.putSecure(context, "[naosdk]logs_app_key", appKey);
        PrefHelper.put(context, "[naosdk]wake_up_notifier", notifierClass.getName());
        new WakeUpScanner(context).registerWakeUp(appKey, listener);
    }
}
