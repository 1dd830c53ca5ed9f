package com.telmeno.helpers;

import android.content.Context;

/**
 * The SDK's log: warnings and errors always reach the system log, restricted lines only while
 * debug lines are on, and debug lines are also appended to ".nao/debug.log" of the app's external
 * files.
 */
public class Log {

	private static volatile boolean logDebugLines = false;

	public static boolean isLogDebugLines() {
		return logDebugLines;
	}

	public static void setLogDebugLines(boolean enabled) {
		logDebugLines = enabled;
	}

	public static void alwaysError(String tag, String message) {
		android.util.Log.e(tag, String.valueOf(message));
	}

	public static void alwaysWarn(String tag, String message) {
		android.util.Log.w(tag, String.valueOf(message));
	}

	public static void restricted(String tag, String message) {
		if (logDebugLines) {
			android.util.Log.d(tag, String.valueOf(message));
		}
	}

	public static void writeToLog(String tag, String message) {
		android.util.Log.i(tag, String.valueOf(message));
	}

	/**
	 * A null context only skips the file.
	 */
	public static void logDebugLine(Context context, String line) {
		if (!logDebugLines) {
			return;
		}
		android.util.Log.d("NAOSDK", String.valueOf(line));
		if (context == null) {
			return;
		}
		java.io.File dir = context.getExternalFilesDir(".nao");
		if (dir == null) {
			return;
		}
		try (java.io.FileWriter writer = new java.io.FileWriter(new java.io.File(dir, "debug.log"), true)) {
			writer.write(System.currentTimeMillis() + " " + line + "\n");
		} catch (java.io.IOException e) {
			android.util.Log.w("NAOSDK", "debug line not written: " + e.getMessage());
		}
	}
}
