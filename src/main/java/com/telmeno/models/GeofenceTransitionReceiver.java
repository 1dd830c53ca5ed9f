/*
 * Broadcast-receiver form of the geofence transition handling. It decodes the Play services
 * geofencing event, collects the request IDs of the triggering geofences, and starts
 * AndroidGeofencingService with an "enter" or "exit" event extra. The receiver's own context is
 * kept in appContext at the start of onReceive, and onEnter and onExit depend on it. Dwell is
 * handled as enter. Errors, missing events and unsupported transitions are logged through
 * Log.restricted only.
 */
package com.telmeno.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.telmeno.helpers.Log;
import com.telmeno.helpers.ServiceHelper;
import com.telmeno.naosdk.controllers.AndroidGeofencingService;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class GeofenceTransitionReceiver extends BroadcastReceiver {
	private Context appContext;

	/**
	 * Android creates manifest-declared receivers through a public no-argument constructor.
	 */
	public GeofenceTransitionReceiver() {
	}

	protected void logErrorCode(int errorCode) {
		Log.restricted(this.getClass().getName(), "Error: " + errorCode);
	}


	protected void onEnter(ArrayList geofenceIDs) {
		Log.restricted(this.getClass().getName(), ">> onEnter");

		Intent intent = new Intent(appContext, AndroidGeofencingService.class);
		intent.putExtra("event", "enter");
		intent.putExtra("geofences", geofenceIDs);
		ServiceHelper.startServiceWithSdkVersion(appContext, intent);

	}


	protected void onExit(ArrayList geofenceIDs) {
		Log.restricted(this.getClass().getName(), "GeofenceTransitionReceiver >> " + "onExit");
		
		Intent intent = new Intent(appContext, AndroidGeofencingService.class);
		intent.putExtra("event", "exit");
		intent.putExtra("geofences", geofenceIDs);
		ServiceHelper.startServiceWithSdkVersion(appContext, intent);

	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void onReceive(Context context, Intent intent) {
		// This is the context passed to onReceive, not the application context, and it must be
		// stored before onEnter or onExit builds its intent.
		this.appContext = context;

		GeofencingEvent event = GeofencingEvent.fromIntent(intent);
		Log.restricted(this.getClass().getName(), "GeofenceTransitionReceiver >> onReceive - event: " + (event != null));

		if (event != null) {
			if (event.hasError()) {
				Log.restricted(this.getClass().getName(), "GeofenceTransitionReceiver >> " + "transition has  error");
				logErrorCode(event.getErrorCode());
			} else {

				int transition = event.getGeofenceTransition();
				Log.restricted(this.getClass().getName(), "GeofenceTransitionReceiver >> " +  "transition: " + transition);

				// Only enter, dwell and exit go on. For example, a transition value outside these
				// three is logged as unsupported and no service is started.
				if (transition == Geofence.GEOFENCE_TRANSITION_ENTER || transition == Geofence.GEOFENCE_TRANSITION_DWELL || transition == Geofence.GEOFENCE_TRANSITION_EXIT) {

					ArrayList<String> geofenceIDs = new ArrayList<String>();
					for (int i = 0; i < event.getTriggeringGeofences().size(); i++) {
						geofenceIDs.add(event.getTriggeringGeofences().get(i).getRequestId());
					}

					switch (transition) {
					case Geofence.GEOFENCE_TRANSITION_ENTER:
					case Geofence.GEOFENCE_TRANSITION_DWELL:

							// Enter and dwell lists lose the "sites_metacircle" ID, and an empty
							// list afterwards sends no enter. For example, [sites_metacircle, B]
							// becomes enter with [B].
							geofenceIDs.remove("sites_metacircle");
							if(geofenceIDs.isEmpty() == true)
								break;

						onEnter(geofenceIDs);
						break;

					case Geofence.GEOFENCE_TRANSITION_EXIT:
							// Exit keeps every triggering ID, with no filtering.
							onExit(geofenceIDs);
						break;

					}

				} else {
					Log.restricted(this.getClass().getName(), "GeofenceTransitionReceiver >> " + "onHandleIntent unsupported geofence type");
				}

			}
		} else {
			Log.restricted(this.getClass().getName(), "GeofenceTransitionReceiver >> " + "onHandleIntent without event");
		}
	}
}
