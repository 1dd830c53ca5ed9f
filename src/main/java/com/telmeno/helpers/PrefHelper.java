package com.telmeno.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences. Values set by the app's SDK calls live in "naosdk_prefs"; those read with
 * getSecure (keys the app hands over) live apart, in "naosdk_secure_prefs".
 */
public class PrefHelper {

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("naosdk_prefs", Context.MODE_PRIVATE);
	}

	private static SharedPreferences securePrefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("naosdk_secure_prefs", Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static void put(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static String get(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}

	public static boolean get(Context context, String key, boolean defaultValue) {
		return prefs(context).getBoolean(key, defaultValue);
	}

	/**
	 * A flag kept per application key, e.g. "pdbs_size_overload" of one key.
	 */
	public static boolean get(Context context, String key, String appKey, boolean defaultValue) {
		return prefs(context).getBoolean(key + "/" + appKey, defaultValue);
	}

	public static void putSecure(Context context, String key, String value) {
		securePrefs(context).edit().putString(key, value).apply();
	}

	public static String getSecure(Context context, String key, String defaultValue) {
		return securePrefs(context).getString(key, defaultValue);
	}

	/**
	 * The key-value store handed to the positioning engine.
	 */
	public class Store {
		private final Context context;

		public Store(Context context) {
			this.context = context.getApplicationContext();
		}
	}
}
