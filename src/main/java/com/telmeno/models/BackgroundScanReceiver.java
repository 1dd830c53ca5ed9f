/*
 * Reacts to a background Bluetooth LE scan broadcast. Broadcasts without a callback type are
 * ignored. Otherwise the class named in the "background_scan_receiver" preference is instantiated
 * by reflection when wake-up is enabled, and the wake-up background scan is stopped in every other
 * case.
 */
package com.telmeno.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import beacon.WakeUpScanner;
import com.telmeno.helpers.Log;
import com.telmeno.helpers.PrefHelper;

@SuppressWarnings("ALL")
public class BackgroundScanReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent broadcastIntent) {
			
		// -1 is the default returned when the intent carries no callback type extra.
		int callbackType = broadcastIntent.getIntExtra("android.bluetooth.le.extra.CALLBACK_TYPE", -1);
		String receiver = PrefHelper.get(context, "background_scan_receiver", null);

		
		// Returning here happens before any WakeUpScanner is built, so such a broadcast neither
		// launches a class nor stops the scan.
		if (callbackType == -1) {
			return;
		}
		
		//start the configured class when wake-up is enabled, otherwise stop the background scan
		if (receiver != null && new WakeUpScanner(context).isWakeUpEnabled())
			launchNamedReceiver(receiver, context);
		else {
			Log.restricted(this.getClass().getSimpleName(), "onReceive >> stopWakeUpBackgroundScan");
			WakeUpScanner wakeUpScanner = new WakeUpScanner(context);
			wakeUpScanner.stopWakeUpBackgroundScan(null, true);
		}
		
	}

	/**
	 * Creates the named class through its no-argument constructor and casts it to
	 * ExitRegionHandler. A missing class, an inaccessible constructor or a failed instantiation
	 * prints the stack trace and returns null. A class of another type fails the cast with a
	 * ClassCastException, which is not caught here.
	 */
	private ExitRegionHandler launchNamedReceiver(String receiverName, Context context) {

		ExitRegionHandler handler;
		try {
			handler = (ExitRegionHandler) java.util.Objects.requireNonNull(Class.forName(receiverName).newInstance());
			context.getApplicationContext();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			return null;
		}
		// hand back the instantiated handler
		return handler;
		
	}
		
}
