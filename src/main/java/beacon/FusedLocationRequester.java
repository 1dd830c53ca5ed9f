/*
 * Gets a single location fix on demand from the Google Play services fused location provider and
 * hands it to every caller waiting at that moment. requestLocation checks fine-location
 * permission, queues the listener in a static list shared by all instances, and starts updates
 * unless this instance already has a request in flight. The location callback takes the first
 * location of the result, stops updates, clears the in-flight flag, and reports one LocationFix to
 * each queued listener. Listeners that arrive while a request is pending receive that same fix.
 */
package beacon;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.IOSLocationRequestListener;
import com.telmeno.naosdk.api.IOSLocationRequester;
import com.telmeno.naosdk.api.LocationFix;

import platform.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class FusedLocationRequester extends IOSLocationRequester {
    /**
     * Static, so the callback of whichever instance fires first drains the listeners queued
     * through every instance.
     */
    private static List pendingListeners = new ArrayList();
    private static List callbackListeners = new ArrayList();
    private static List cachedLocations = new ArrayList();
    private final String TAG = FusedLocationRequester.class.getSimpleName();
    /**
     * Per-instance guard against a second requestLocationUpdates call; the callback resets it so
     * the next requestLocation starts a new request.
     */
    private boolean requesting = false;
    private final Context context;
    private final FusedLocationProviderClient locationClient;
    private final LocationCallback locationCallback;

    public FusedLocationRequester(Context context) {
        this.context = context;
        this.locationClient = LocationServices.getFusedLocationProviderClient(context);
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                // Only the first location of the batch is reported.
                Location location = result.getLocations().get(0);
                // Provider states are read when the result arrives and copied into every fix sent
                // out for it.
                boolean gpsEnabled = locationManager.isProviderEnabled("gps");
                boolean networkEnabled = locationManager.isProviderEnabled("network");
                // The result goes to every listener waiting for a location, then updates stop.
                locationClient.removeLocationUpdates(this);
                FusedLocationRequester.this.requesting = false;
                // Copying before clearing means a listener that calls requestLocation from inside
                // its callback is queued for a fresh request, not notified in this loop or added
                // to the list being iterated.
                List listeners = new ArrayList(pendingListeners);
                pendingListeners.clear();
                for (Object locationListener : listeners) {
                    IOSLocationRequestListener listener = (IOSLocationRequestListener) (locationListener);
                    // The timestamp is the current wall-clock time, not the location's own time,
                    // and the error argument is always null.
                    listener.onLocationResponse(new LocationFix(System.currentTimeMillis(), location.getLatitude(),
                            location.getLongitude(), (double) location.getAltitude(), (double) location.getSpeed(),
                            (double) location.getAccuracy(), (double) location.getBearing(), gpsEnabled, networkEnabled), null);
                }
            }
        };
    }

    /**
     * Asks for updates every second at balanced power on the main looper; because the callback
     * removes updates after its first result, this acts as a one-shot request.
     */
    private void startLocationUpdates() {
        Log.restricted(this.TAG, "startLocationRequester");
        if (this.requesting) {
            return;
        }
        this.requesting = true;
        LocationRequest request = new LocationRequest();
        int priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        request.setInterval(1000);
        request.setFastestInterval(1000);
        request.setPriority(priority);
        this.locationClient.requestLocationUpdates(request, this.locationCallback, Looper.getMainLooper());
    }

    private boolean hasLocationPermission() {
        if (!PermissionHelper.isPermissionGranted(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
            return false;
        }
        return true;
    }

    @Override
    public void requestLocation(IOSLocationRequestListener listener) {
        // Without the permission the listener is never queued, so it is never called back.
        if (!hasLocationPermission()) {
            Log.restricted(this.TAG, "ACCESS_FINE_LOCATION permission not granted");
            return;
        }
        pendingListeners.add(listener);
        startLocationUpdates();
    }
}
