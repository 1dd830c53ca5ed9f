/*
 * Marks the device as outside the beacon region and then notifies whatever watches for that. A
 * coverage check starts when a wake-up notifier can be created, and each registered listener still
 * reachable gets onExitRegion.
 */
package com.telmeno.models;

import android.content.Context;

import beacon.WakeUpScanner;
import com.telmeno.helpers.Log;

import wakeup.WakeUpListener;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressWarnings("ALL")
public abstract class ExitRegionHandler {

    static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public static void handleExitMonitoringRegion(Context context) {
        Log.writeToLog("WakeUpControllerReceiver_DBG", ">> handleExitMonitoringregion");

        // The inside flag is cleared before any notification, so the coverage check and the
        // listeners run with the flag already false.
        WakeUpScanner.setInsideBeaconRegion(context, false);

        Log.restricted("WakeUpControllerReceiver_DBG", "handleExitMonitoringRegion >> notifier: " + (WakeUpScanner.createWakeUpNotifier(context) != null) + ", listeners: " + WakeUpScanner.getListeners().size());

        if (WakeUpScanner.createWakeUpNotifier(context) != null) {
            WakeUpScanner.startCoverageCheck(context, true);
        }

        if (WakeUpScanner.getListeners().size() > 0) {
            List<WeakReference<WakeUpListener>> listeners = WakeUpScanner.getListeners();

            // Listeners are held weakly, and entries whose listener has been collected return null
            // and are skipped.
            for (WeakReference<WakeUpListener> weakListener : listeners) {
                WakeUpListener wakeUpListener = weakListener.get();
                if (wakeUpListener != null) {
                    wakeUpListener.onExitRegion();
                }
            }
        }
    }
}
