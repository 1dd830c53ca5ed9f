package com.telmeno.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import beacon.WakeUpScanner;
import com.telmeno.helpers.Log;

import wakeup.ExitRegionScheduler;

/**
 * Runs on each alarm broadcast to apply beacon timeouts and then decide whether to fire a region
 * exit, keep the exit-check job scheduled, or stop it. The controller, scheduler and scanner live
 * in static fields. They are built lazily on the first broadcast and reused by later ones in the
 * same process. Timeouts are applied before shouldTriggerExit, so expired beacons already count as
 * outside when the exit rule runs.
 */
public class BeaconCheckLostAlarmReceiver extends BroadcastReceiver {

	private static ExitRegionScheduler scheduler;

	private static AreaStateController controller;
	
	private static WakeUpScanner regionMonitor;
	private String logTag = this.getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.logDebugLine(context, logTag + "Check beacon lost >> inside: " + WakeUpScanner.isInsideBeaconRegion(context));

		// The static objects created below are built from the application context rather than from
		// this broadcast's context.
		context = context.getApplicationContext();

		if (controller == null)
			controller = new AreaStateController(new SharedPrefsAreaStore(context));
		if (scheduler == null)
			scheduler = ExitRegionScheduler.getInstance(context);

		//first check beacon timeout
		controller.checkBeaconTimeouts();
		
		if (regionMonitor == null) {
			regionMonitor = new WakeUpScanner(context);
		}

		//stop scheduling checks if no listeners are present
		if (regionMonitor.isWakeUpEnabled() == false) {
			// When wake-up is disabled, the background scan is stopped and no further check is
			// scheduled.
			Log.logDebugLine(context, logTag + "Check beacon lost >> hasListeners: "
					+ !regionMonitor.isWakeUpEnabled());
			regionMonitor.stopWakeUpBackgroundScan(null, true);
			return; //no use checking anything
		}

		// An exit only reaches the handler while the scanner still reports being inside. In either
		// case, execution then falls through to scheduler.stop().
		if (controller.shouldTriggerExit()) {
			Log.logDebugLine(context, logTag + "Check beacon lost >> shouldTriggExitMonitoringRegion - isInsideMonitoringRegion: "
					+ WakeUpScanner.isInsideBeaconRegion(context));
			if (WakeUpScanner.isInsideBeaconRegion(context)) {
				ExitRegionHandler.handleExitMonitoringRegion(context);
			}
		}

		else if (WakeUpScanner.isInsideBeaconRegion(context)) {
			Log.logDebugLine(context, logTag + "Check beacon lost >> going to startSchedulingCheckExitJob");

			//when in, keep checking for in
			int exitPeriod = controller.getExitPeriodJob();
			// -1 is the store's value when no period was ever set, and in that case the scheduler
			// keeps its current period.
			if (exitPeriod > -1)
				scheduler.setPeriod(exitPeriod);
			scheduler.start();
			return;
		}

		scheduler.stop();

	}

}
