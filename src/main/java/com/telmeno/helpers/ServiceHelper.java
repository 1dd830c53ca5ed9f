package com.telmeno.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceHelper {

	public static void startServiceWithSdkVersion(Context context, Intent intent) {
		startServiceWithSdkVersion(context, intent, false);
	}

	/**
	 * From API 26 a service started from the background must be a foreground one.
	 */
	public static void startServiceWithSdkVersion(Context context, Intent intent, boolean foreground) {
		if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}
}
