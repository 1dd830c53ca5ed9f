package com.telmeno.helpers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BleUtils {

	private static BluetoothAdapter adapter(Context context) {
		BluetoothManager manager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
		return manager == null ? null : manager.getAdapter();
	}

	public static boolean isAvailable(Context context) {
		BluetoothAdapter adapter = adapter(context);
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * Asks the adapter to switch on; true when it is on or switching on.
	 */
	@SuppressWarnings("deprecation")
	public static boolean enable(Context context) {
		BluetoothAdapter adapter = adapter(context);
		if (adapter == null) {
			return false;
		}
		try {
			return adapter.isEnabled() || adapter.enable();
		} catch (SecurityException e) {
			Log.alwaysWarn("BleUtils", "enable: " + e.getMessage());
			return false;
		}
	}
}
