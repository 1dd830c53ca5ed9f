/*
 * Turns a Play services geofencing event into an "enter" or "exit" intent for
 * AndroidGeofencingService, carrying the request IDs of the triggering geofences. onHandleIntent
 * runs on the IntentService worker thread. It stores the application context first, because
 * onEnter and onExit build their intents from that field. A dwell is treated like an enter. Events
 * with errors and other transition types are only logged.
 */
package com.telmeno.models;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.telmeno.helpers.Log;
import com.telmeno.helpers.ServiceHelper;
import com.telmeno.naosdk.controllers.AndroidGeofencingService;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class GeofenceTransition extends IntentService {
	private Context appContext;

	/**
	 * The name given to IntentService is used for its worker thread.
	 */
	public GeofenceTransition() {
		super("ReceiveGeofenceTransitionIntentService");
	}

	protected void logErrorCode(int errorCode) {
		Log.alwaysError(this.getClass().getName(), "Error: " + errorCode);
	}


	protected void onEnter(ArrayList geofenceIDs) {
		Log.alwaysWarn(this.getClass().getName(), "GeofenceTransition >> " + "onEnter");

		Intent intent = new Intent(appContext, AndroidGeofencingService.class);
		intent.putExtra("event", "enter");
		intent.putExtra("geofences", geofenceIDs);
		ServiceHelper.startServiceWithSdkVersion(appContext, intent);

	}


	protected void onExit(ArrayList geofenceIDs) {
		Log.alwaysWarn(this.getClass().getName(), "GeofenceTransition >> " + "onExit");

		Intent intent = new Intent(appContext, AndroidGeofencingService.class);
		intent.putExtra("event", "exit");
		intent.putExtra("geofences", geofenceIDs);
		ServiceHelper.startServiceWithSdkVersion(appContext, intent);

	}

	@SuppressWarnings("incomplete-switch")
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.writeToLog(this.getClass().getName(), "GeofenceTransition >> " + "onHandleIntent");

		// This must be set before onEnter or onExit runs, since both use appContext for the intent
		// and for starting the service.
		appContext = getApplicationContext();

		GeofencingEvent event = GeofencingEvent.fromIntent(intent);

		if (event != null) {
			if (event.hasError()) {
				logErrorCode(event.getErrorCode());
			} else {

				int transition = event.getGeofenceTransition();
				// Only enter, dwell and exit are forwarded. Any other transition value falls to
				// the unsupported-type log.
				if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_DWELL || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {

					ArrayList<String> geofenceIDs = new ArrayList<String>();
					for (int i = 0; i < event.getTriggeringGeofences().size(); i++) {
						geofenceIDs.add(event.getTriggeringGeofences().get(i).getRequestId());
					}

					switch (transition) {
					case Geofence.GEOFENCE_TRANSITION_ENTER:
					case Geofence.GEOFENCE_TRANSITION_DWELL:
							
							// For enter or dwell only, the "sites_metacircle" ID is dropped. If it
							// was the only ID, nothing is sent. Example: [sites_metacircle, A]
							// sends enter with [A], and [sites_metacircle] sends nothing.
							geofenceIDs.remove("sites_metacircle");
							if(geofenceIDs.isEmpty() == true)
								break;
							
						onEnter(geofenceIDs);
						break;
					case Geofence.GEOFENCE_TRANSITION_EXIT:
							// Exit lists are forwarded whole, including "sites_metacircle" if
							// present.
							onExit(geofenceIDs);
						break;
					}

				} else {
					Log.writeToLog(this.getClass().getName(), "GeofenceTransition >> " + "onHandleIntent unsupported geofence type");
				}

			}
		} else {
			Log.writeToLog(this.getClass().getName(), "GeofenceTransition >> " + "onHandleIntent without event");
		}
	}
}
