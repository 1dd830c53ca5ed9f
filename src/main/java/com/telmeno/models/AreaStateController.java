package com.telmeno.models;

import com.telmeno.helpers.Log;

import java.util.HashMap;
import java.util.Set;

/**
 * Simple controller class for enter/exit state handle based on local store for
 * controller fields. It does not imply any specific time requirements other
 * than enter region and leaving region. Multiple regions are handle as long as
 * they are logically grouped together as components of a same region. (Small
 * beacon's in a big room or big beacon's in a big space). It does not handle
 * case when you have to handle independent regions or beacons.
 */
public class AreaStateController {

	private final String logTag = AreaStateController.class.getSimpleName();
	/**
	 * All state lives in the store, so controllers built over the same store share flags and
	 * beacon states.
	 */
	private final AreaStateStore store;

	public AreaStateController(AreaStateStore store) {
		this.store = store;
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// state
	// ////////////////////////////////////////////////////////////////////////////////

	private void setEnterTriggered(boolean value) {
		store.setEnterTriggered(value);
	}

	public int getExitPeriodJob() {
		return store.getExitPeriodJob();
	}

	private boolean isEnterTriggered() {
		return store.isEnterTriggered();
	}

	public void clearStates() {
		store.clearStates();
	}

	public void setExitPeriodJob(int value) {
		store.setExitPeriodJob(value);
	}

	private void setExitTriggered(boolean value) {
		store.setExitTriggered(value);
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// beacons
	// ////////////////////////////////////////////////////////////////////////////////

	/**
	 * Call when you have region triggered or a beacon, with mac.
	 * 
	 * @param mac beacon address, marked as inside
	 * @param timestamp time the beacon was seen
	 * @return if enter be triggered
	 */
	public boolean onBeaconEntered(String mac, Long timestamp) {
		// State 1 is inside. The timestamp is what checkBeaconTimeouts later measures expiry from.
		store.setBeaconState(mac, 1);
		store.setBeaconTimestamp(mac, timestamp);
		return this.shouldTriggerEnter();

	}

	// ////////////////////////////////////////////////////////////////////////////////
	// actions
	// ////////////////////////////////////////////////////////////////////////////////

	public void triggerExitRegion() {
		Log.alwaysWarn(logTag, ">> triggExitRegion");
		// Flags are set before states are wiped. Clearing also drops timestamps, so no beacon
		// expires until seen again.
		setExitTriggered(true);
		setEnterTriggered(false);
		clearStates();
	}

	public void setExitAreaTime(int value) {

		store.setExitAreaTime(value);
	}

	public boolean isExitTriggered() {
		return store.isExitTriggered();
	}

	// ////////////////////////////////////////////////////////////////////////////////
	// monitor
	// ////////////////////////////////////////////////////////////////////////////////

	public boolean shouldTriggerEnter() {

		// Fires only while no enter is flagged and exactly one beacon is inside. With two or more
		// inside it stays false. It cannot fire again until an exit resets the enter flag.
		boolean ret = false;
		//check that no enter was triggered yet and exactly one beacon is in the inside state
		if (isEnterTriggered() == false && store.getBeaconsInState(1).size() == 1) {
			Log.restricted(logTag, "shouldTriggEnterMonitoringRegion" + " >> " + "trigg Enter AREA");
			//set the enter trigger
			setEnterTriggered(true);
			setExitTriggered(false);
			ret = true;
		}
		return ret;
	}

	public boolean shouldTriggerExit() {
		// An empty state map gives no exit, since at least one outside beacon (2) is required. The
		// int arguments box to Integer and match the stored values.
		boolean ret = false;
		HashMap beacons = store.getBeaconStates();//all beacons
		//check that no beacon is in inside state, a beacon is in outside state & the exit was not already triggered
		if (!beacons.containsValue(1) && beacons.containsValue(2) && !isExitTriggered()) {
			Log.restricted(logTag, "shouldTriggExitMonitoringRegion" + " >> " + "trigg Exit AREA");
			setExitTriggered(true);
			setEnterTriggered(false);
			ret = true;
		}
		return ret;
	}

	/**
	 * We need to handle lost beacons. We do that by marking in beacon as outside
	 * when no signal has come within a period threshold. If all beacons are
	 * outside for the given period, exit area could be triggerred. Ensure you
	 * call this every time in a period loop. This is a on pull trigger
	 * operation. You can do a wrapper and push the event independently.
	 * 
	 * @return has beacons being modified
	 */
	public boolean checkBeaconTimeouts() {
		int thresholdSeconds = store.getExitAreaTime();
		// -1 is the store's default when no exit time was saved. Example: a beacon last seen at
		// 1,000,000 ms expires from 1,180,000 ms.
		if(thresholdSeconds == -1)
			thresholdSeconds = 180;// default exit area time in seconds
		Set<String> beacons = store.getExpiredBeacons(thresholdSeconds, System.currentTimeMillis());
		//for all the expired beacons, set them outside
		for (String mac : beacons) {
			// State 2 is outside. Already-outside beacons keep their timestamp and are returned
			// again on each call.
			store.setBeaconState(mac, 2);
		}
		// True whenever any beacon is expired, even if it was already outside.
		return beacons.size() > 0;
	}

	/**
	 * Beacon states are ints: 1 inside, 2 outside. Beacons are keyed by MAC.
	 */
	public interface AreaStateStore {
		int getExitPeriodJob();

		/**
		 * set state for a beacon
		 */
		void setBeaconState(String key, int value);

		void setExitPeriodJob(int value);

		void setExitTriggered(boolean value);

		void setBeaconTimestamp(String mac, long timeStampMillis);

		// ////////////////////////////////////////////////////////////////////////////////
		// getters
		// ////////////////////////////////////////////////////////////////////////////////

		/**
		 * Get all beacon states
		 *
		 * @return HashMap<String, Integer> of mac to store states as integer
		 */
		HashMap getBeaconStates();

		/**
		 * get all mac addresses for a certain state, inside of outside generally
		 *
		 * @param state the beacon state to match
		 * @return the mac addresses in that state
		 */

		Set getBeaconsInState(int state);

		int getExitAreaTime();

		/**
		 * Trigged for AREA, based on outside and inside and any other site
		 * specific rules.
		 *
		 * @return exit trigged
		 */

		boolean isExitTriggered();

		void setExitAreaTime(int value);

		void setEnterTriggered(boolean value);

		/**
		 * Trigged for AREA, based on outside and inside and any other site
		 * specific rules.
		 *
		 * @return enter trigged
		 */

		boolean isEnterTriggered();

		void clearStates();

		/**
		 * Beacons whose last timestamp is older than the timeout at the given
		 * time.
		 *
		 * @return mac addresses of the timed out beacons
		 */
		Set getExpiredBeacons(long timeoutSeconds, long timestampMillis);

	}
}
