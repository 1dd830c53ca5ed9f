/*
 * Keeps AreaStateController's state in three SharedPreferences files. The first holds the integer
 * state of each beacon keyed by MAC, the second the last-seen time in milliseconds keyed by MAC,
 * and the default preferences hold the trigger flags, exit period and exit area time. Writes use
 * apply(), which updates the in-memory values at once and writes to disk asynchronously.
 * clearStates empties only the per-beacon files, so flags and settings survive an exit.
 */
package com.telmeno.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SharedPrefsAreaStore implements AreaStateController.AreaStateStore {

	private final SharedPreferences statesPrefs;
	private final SharedPreferences timestampPrefs;
	private final SharedPreferences settingsPrefs;

	public SharedPrefsAreaStore(Context context) {
		statesPrefs = context.getApplicationContext().getSharedPreferences("beacons_area_states", Context.MODE_PRIVATE);
		timestampPrefs = context.getApplicationContext().getSharedPreferences("beacon_area_timestamp", Context.MODE_PRIVATE);
		settingsPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	@Override
	public void setExitPeriodJob(int value) {
		//store the exit check period
		settingsPrefs.edit().putInt("exit_period_job", value).apply();
	}

	@Override
	public void setExitTriggered(boolean value) {
		//set the flag in shared preferences
		settingsPrefs.edit().putBoolean("is_exit_trigged", value).apply();
	}

	@Override
	public void setBeaconTimestamp(String mac, long timestampMillis) {
		//store the timestamp for the given beacon
		timestampPrefs.edit().putLong(mac, timestampMillis).apply();
	}

	@Override
	public void setBeaconState(String key, int value) {
		//set the state for the given beacon
		statesPrefs.edit().putInt(key, value).apply();
	}

	@Override
	public int getExitPeriodJob() {
		// -1 means unset. The controller then skips setPeriod.
		return settingsPrefs.getInt("exit_period_job", -1);
	}

	@Override
	public HashMap getBeaconStates() {
		// getAll returns every stored MAC with the Integer state written by setBeaconState.
		return (HashMap) statesPrefs.getAll();
	}

	@Override
	public Set getBeaconsInState(int state) {
		//build a set for the given state

		Set<String> result = new HashSet<>();

		Map states = getBeaconStates();
		for (Map.Entry<String, Integer> entry : ((Set<Map.Entry<String, Integer>>) states.entrySet())) {
			// The stored Integer is unboxed and compared numerically. For example, state 1
			// collects every beacon the controller marked inside.
			if (entry.getValue() == state) {
				result.add(entry.getKey());
			}
		}
		return result;
	}

	@Override
	public boolean isExitTriggered() {
		return settingsPrefs.getBoolean("is_exit_trigged", false);
	}

	@Override
	public void clearStates() {
		//delete state shared prefs
		statesPrefs.edit().clear().apply();
		// Both per-beacon files are cleared together, so a cleared beacon has neither a state nor
		// a timestamp and cannot expire again until it is seen again.
		timestampPrefs.edit().clear().apply();

	}

	@Override
	public int getExitAreaTime() {
		// -1 means unset, and the controller substitutes 180 seconds.
		return settingsPrefs.getInt("exit_area_time", -1);
	}

	@Override
	public void setExitAreaTime(int value) {
		settingsPrefs.edit().putInt("exit_area_time", value).apply();

	}

	@Override
	public void setEnterTriggered(boolean value) {
		settingsPrefs.edit().putBoolean("is_enter_trigged", value).apply();
	}

	@Override
	public boolean isEnterTriggered() {
		return settingsPrefs.getBoolean("is_enter_trigged", false);
	}

	@Override
	public Set getExpiredBeacons(long timeoutSeconds, long timestampMillis) {
		Set<String> result = new HashSet<>();

		Map<String, Long> timestamps = getBeaconTimestamps();

		for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
			Long beaconTimeStamp = entry.getValue();
			// Timestamps of zero or below are never reported as expired.
			if (beaconTimeStamp > 0) {
				long endOfTimeoutTime = beaconTimeStamp
						+ (1000L * timeoutSeconds);
				// The boundary is inclusive. Example: a beacon seen at 1,000,000 ms with a 180 s
				// timeout ends at 1,180,000 ms, and is expired when timestampMillis is 1,180,000
				// or later.
				if (endOfTimeoutTime <= timestampMillis) {
					result.add(entry.getKey());
				}
			}
		}

		return result;
	}

	public HashMap getBeaconTimestamps() {
		return (HashMap) timestampPrefs.getAll();
	}
}
