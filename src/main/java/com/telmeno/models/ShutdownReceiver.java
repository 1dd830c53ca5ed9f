package com.telmeno.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmeno.naosdk.managers.NaoServiceManager;

/**
 * On device shutdown, stops the positioning services of the bound manager.
 */
public class ShutdownReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NaoServiceManager service = NaoServiceManager.getService();
		if (service != null && service.getNaoContext() != null) {
			service.getNaoContext().shutdown();
		}
	}
}
