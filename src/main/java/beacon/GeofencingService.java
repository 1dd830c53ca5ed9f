/*
 * Turns geofence lists into Google Play services geofences and registers them under three provider
 * keys: "geofences_provider" (ordinary geofences plus any "sites_metacircle" entry),
 * "metacircle_provider" and "pdb_provider" (one geofence). Registration runs registerGeofences,
 * then resetRegisteredGeofences, which first removes the ids last stored in preferences under the
 * provider key, then registerGeofencesWithClient. That last step checks permissions and the
 * manifest, adds the geofences with a broadcast PendingIntent, and on success writes their ids
 * back under the key. The stored id string is the shared state: whether it is empty decides if a
 * removal is needed, and it answers hasGpsGeofences and hasPdbGeofence. Status changes go to the
 * optional wake-up listener, mostly only for geofences_provider.
 */
package beacon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.telmeno.helpers.Log;
import com.telmeno.helpers.PrefHelper;
import com.telmeno.models.GeofenceTransitionReceiver;
import com.telmeno.naosdk.api.GeofenceOS;
import com.telmeno.naosdk.api.IGPSGeofencingManager;
import com.telmeno.naosdk.api.IOSLocationRequestListener;
import com.telmeno.naosdk.api.LocationFix;
import com.telmeno.naosdk.api.external.NAOWakeUpRegistrationListener;
import com.telmeno.naosdk.api.external.TNAOWAKEUP_REGISTER_STATUS;
import com.telmeno.naosdk.managers.NaoContext;

import platform.ManifestChecker;
import platform.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class GeofencingService extends IGPSGeofencingManager {
    private final String TAG = GeofencingService.class.getSimpleName();
    private Context context;
    /**
     * Holds the geofences_provider entries, including any metacircle, and is cleared before each
     * refill so stale geofences are not re-registered.
     */
    private ArrayList geofences;
    /**
     * The single pdb geofence, replaced on each pdb registration; null until one is set.
     */
    private Geofence pdbGeofence;
    private GeofencingClient geofencingClient;
    /**
     * May be null; notifyStatus skips reporting in that case.
     */
    NAOWakeUpRegistrationListener wakeUpListener;

    public GeofencingService(Context context) {
        this.context = context.getApplicationContext();
        this.geofences = new ArrayList();
        this.pdbGeofence = null;
        this.geofencingClient = LocationServices.getGeofencingClient(this.context);
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app reach it; older versions have no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(new GeofenceTransitionReceiver(), new IntentFilter("android.intent.action.event_new_geofence_transition"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(new GeofenceTransitionReceiver(), new IntentFilter("android.intent.action.event_new_geofence_transition"));
        }
    }

    // Stores the comma-separated request ids registered for the given provider
    private void saveRegisteredGeofenceIds(String geofencePull) {
        Context context;
        String sb;
        if (geofencePull.equals("pdb_provider")) {
            context = this.context;
            sb = this.pdbGeofence.getRequestId();
        }
        else {
            StringBuilder requestedGeofences = new StringBuilder();

            for (Geofence geofence : (ArrayList<Geofence>) this.geofences) {
                requestedGeofences.append(geofence.getRequestId());
                requestedGeofences.append(",");
            }
            String requestedGeofencesString = requestedGeofences.toString();
            // Drops the trailing comma, so ids a and b become "a,b"; this is the format
            // resetRegisteredGeofences later splits on.
            requestedGeofences = new StringBuilder(requestedGeofencesString.substring(0, requestedGeofencesString.length() - 1));
            context = this.context;
            sb = requestedGeofences.toString();
        }
        // For geofences_provider the stored string also contains sites_metacircle when present, so
        // a later removal covers the metacircle registration too.
        PrefHelper.put(context, geofencePull, sb);
        Log.restricted(this.TAG, "registering geofences: " + PrefHelper.get(this.context, geofencePull, ""));
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes every registration reuse one PendingIntent.
     * Setting the package makes the broadcast explicit to this app, matching the action of the
     * receiver registered in the constructor. It must be mutable so location services can add the
     * transition data to the intent.
     */
    private PendingIntent createPendingIntent() {
        Intent intent = new Intent("android.intent.action.event_new_geofence_transition");
        intent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    private GeofencingRequest buildGeofencingRequest(String provider) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // The metacircle entry is kept out of the geofences_provider request and is the only entry
        // in the metacircle_provider request. An unknown provider builds a request with no
        // geofences.
        switch (provider) {
            case "geofences_provider":
                // A device already inside a geofence gets an enter event as soon as it is added.
                builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
                for (Geofence geofence : (ArrayList<Geofence>) this.geofences) {
                    if (!geofence.getRequestId().equals("sites_metacircle")) {
                        builder.addGeofence(geofence);
                    }
                }
                break;
            case "metacircle_provider":
                for (Geofence geofence : (ArrayList<Geofence>) this.geofences) {
                    if (geofence.getRequestId().equals("sites_metacircle")) {
                        builder.addGeofence(geofence);
                    }
                }
                break;
            case "pdb_provider":
                builder.addGeofence(this.pdbGeofence);
                break;
        }
        return builder.build();
    }

    private void notifyStatus(TNAOWAKEUP_REGISTER_STATUS status, String msg) {
        if (wakeUpListener != null)
            wakeUpListener.onStatusChanged(status, msg);
    }

    /**
     * Does anything only when the pdbs_size_overload flag for this key is set; otherwise no pdb
     * geofence is fetched. The list is built only after a fused location fix arrives, so nothing
     * happens if that fix never comes.
     */
    private void monitorPdbFromKey(String logsAppKey) {
        Log.restricted(TAG, "getAndMonitorGeofencePdbListFromKey");
        final List<GeofenceOS> pdbs = new ArrayList<>();
        if (logsAppKey != null && logsAppKey.length() > 2) {
            try {
                File nao = context.getExternalFilesDir(".nao");
                if (nao != null) {
                    boolean pdbsOverload = PrefHelper.get(context, "pdbs_size_overload", logsAppKey, false);
                    if (pdbsOverload) {
                            FusedLocationRequester fusedLocationRequester = new FusedLocationRequester(context);
                            fusedLocationRequester.requestLocation(new IOSLocationRequestListener() {
                                @Override
                                public void onLocationResponse(LocationFix locationFix, String error) {
                                    pdbs.addAll(NaoContext.getPdbsMetaCircle(context.getExternalFilesDir(".nao").getAbsolutePath(), logsAppKey, locationFix));
                                    registerGeofences(pdbs, "pdb_provider");
                                }
                            });
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                String err = e.toString();
                notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, err);
                Log.alwaysWarn(TAG, "UnsatisfiedLinkError getGeofenceGPS");
            } catch (Exception e) {
                String err = e.toString();
                notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, err);
                Log.alwaysWarn(TAG, err);
            }
        }
    }

    private void addGeofence(String requestId, double latitude, double longitude, float radius) {
        // Ordinary geofences report both entry and exit; the metacircle reports exit only.
        int transType = Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT;
        if (Objects.equals(requestId, "sites_metacircle")) {
            // Stores the metacircle as "lat,lon,radius", for example 48.85, 2.35 and 500 become
            // "48.85,2.35,500.0".
            PrefHelper.put(context, "android_geofence_metacircle", new StringBuilder().append(latitude).append(",").append(longitude).append(",").append(radius).toString());
            transType = Geofence.GEOFENCE_TRANSITION_EXIT;
        }
        // The geofence stays registered until it is removed explicitly.
        this.geofences.add(new Geofence.Builder().setRequestId(requestId).setCircularRegion(latitude, longitude, radius).setTransitionTypes(transType).setExpirationDuration(Geofence.NEVER_EXPIRE).build());
    }

    private void addGeofencesFromList(List<GeofenceOS> geofenceList, String provider) {
        if (provider.equals("pdb_provider")) {
            // Only the last element of the list becomes the pdb geofence; earlier elements are
            // ignored.
            GeofenceOS geofence = geofenceList.get(geofenceList.size() - 1);
            setPdbGeofence(geofence.getName(), geofence.getLat(), geofence.getLon(), geofence.getRadius());
        }
        else {
            for (GeofenceOS geofence : geofenceList) {
                addGeofence(geofence.getName(), geofence.getLat(), geofence.getLon(), geofence.getRadius());
            }
        }
    }

    /**
     * Without the overload flag the list is fetched at once with an all-zero fix. With the flag
     * set, it is fetched only after a real fused location fix arrives.
     */
    private void monitorGeofencesFromKey(String logsAppKey) {
        Log.restricted(TAG, "getAndMonitorGeofencesListFromKey");
        final List<GeofenceOS> gpsGeofences = new ArrayList<>();
        if (logsAppKey != null && logsAppKey.length() > 2) {
            try {
                File nao = context.getExternalFilesDir(".nao");
                if (nao != null) {
                    boolean geofencesOverload = PrefHelper.get(context, "geofences_number_overload", logsAppKey, false);
                    if (!geofencesOverload) {
                        LocationFix locationFix = new LocationFix(0, 0, 0, 0, 0, 0, 0, false, false);
                        gpsGeofences.addAll(NaoContext.getGeofenceGPS(context.getExternalFilesDir(".nao").getAbsolutePath(), logsAppKey, locationFix));
                        registerGeofences(gpsGeofences, "geofences_provider");
                    }
                    else {
                        FusedLocationRequester fusedLocationRequester = new FusedLocationRequester(context);
                        fusedLocationRequester.requestLocation(new IOSLocationRequestListener() {
                            @Override
                            public void onLocationResponse(LocationFix locationFix, String error) {
                                gpsGeofences.addAll(NaoContext.getGeofenceGPS(context.getExternalFilesDir(".nao").getAbsolutePath(), logsAppKey, locationFix));
                                registerGeofences(gpsGeofences, "geofences_provider");
                            }
                        });
                    }
                }
                else {
                    String msg = "No GPS geofences to add found, app.json might be missing";
                    notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, msg);
                    Log.alwaysWarn(TAG, msg);
                }
            } catch (UnsatisfiedLinkError e) {
                String err = e.toString();
                notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, err);
                Log.alwaysWarn(TAG, "UnsatisfiedLinkError getGeofenceGPS");
            } catch (Exception e) {
                String err = e.toString();
                notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, err);
                Log.alwaysWarn(TAG, err);
            }
        }
    }

    /**
     * Like the metacircle, the pdb geofence is exit-only and never expires, and its center and
     * radius are stored as "lat,lon,radius".
     */
    private void setPdbGeofence(String requestId, double latitude, double longitude, float radius) {
        PrefHelper.put(context, "android_pdb_metacircle", new StringBuilder().append(latitude).append(",").append(longitude).append(",").append(radius).toString());
        this.pdbGeofence = new Geofence.Builder().setRequestId(requestId).setCircularRegion(latitude, longitude, radius).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
    }

    /**
     * An empty list returns before any removal, so geofences already registered for the provider
     * stay in place. Only geofences_provider reports this as an error.
     */
    private void registerGeofences(List<GeofenceOS> geofenceList, String provider) {
        if (geofenceList.isEmpty()) {
            if (provider.equals("geofences_provider")) {
                notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, "No GPS Geofences to register ...");
            }
            Log.restricted(TAG, "No GPS Geofences to register ...");
            return;
        }
        resetRegisteredGeofences(geofenceList, provider);
    }

    // Removes previously registered geofences of the provider, then registers the given list (if any)
    private void resetRegisteredGeofences(final List<GeofenceOS> geofenceList, String provider) {
        Log.restricted(TAG, new StringBuilder().append("resetRegisteredGeofences >> ").append(provider).append(geofenceList != null ? ("-> size: " + geofenceList.size()) : "").toString());
        // With no stored ids there is nothing to remove, so the new list, if any, is registered
        // right away.
        boolean geofenceEmpty = PrefHelper.get(this.context, provider, "").isEmpty();
        if (geofenceEmpty) {
            // A null list is a clear-only request, as from clearGpsGeofences, so with nothing
            // stored there is nothing to do.
            if (geofenceList != null) {
                if (provider.equals("geofences_provider")) {
                    geofences.clear();
                }
                addGeofencesFromList(geofenceList, provider);
                registerGeofencesWithClient(provider);
            }
            return;
        }
        // The stored ids become the removal list, for example "a,sites_metacircle" becomes [a,
        // sites_metacircle].
        List<String> requestIds = Arrays.asList(PrefHelper.get(this.context, provider, "").split(","));
        try {
            this.context.unregisterReceiver(new GeofenceTransitionReceiver());
        } catch (Exception e) {
            Log.restricted(this.TAG, e.getMessage());
        }
        // Removal is asynchronous, and the new list is added only in its success callback. If
        // removal fails, nothing new is registered and the old ids stay stored.
        this.geofencingClient.removeGeofences(requestIds).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Clears the stored ids before re-adding, so they are rewritten only once the new
                // registration succeeds.
                PrefHelper.put(context, provider, "");
                String msg = "Geofences removed for: " + provider;
                if (requestIds.contains("sites_metacircle")) {
                    msg = msg + ", metacircle_provider";
                }
                if (provider.equals("geofences_provider")) {
                    geofences.clear();
                    // UNREGISTERED is reported only for a pure clear, when no replacement list
                    // follows.
                    if (geofenceList == null || geofenceList.isEmpty()) {
                        notifyStatus(TNAOWAKEUP_REGISTER_STATUS.UNREGISTERED, msg);
                    }
                }
                if (geofenceList != null) {
                    addGeofencesFromList(geofenceList, provider);
                    registerGeofencesWithClient(provider);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if(provider.equals("geofences_provider")) {
                    if (geofenceList == null || geofenceList.isEmpty()) {
                        notifyStatus(TNAOWAKEUP_REGISTER_STATUS.UNREGISTER_ERROR, "Removing geofencesGPS failed !");
                    } else {
                        notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, "Removing geofencesGPS failed !");
                    }
                }
                Log.alwaysError(TAG, "Removing geofencesGPS failed !");
            }
        });
    }

    private void registerGeofencesWithClient(String provider) {
        // On Android 10 and later a missing background-location permission is reported but
        // registration goes on. Before that, a missing fine-location permission stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!PermissionHelper.isPermissionGranted(this.context, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                Log.alwaysWarn(this.TAG, "Geofencing registration needs ACCESS_BACKGROUND_LOCATION permission ");
                notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, "Geofencing registration needs ACCESS_BACKGROUND_LOCATION permission ");
            }
        }
        else if (!PermissionHelper.isPermissionGranted(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
            Log.alwaysWarn(this.TAG, "Geofencing registration needs ACCESS_FINE_LOCATION permission ");
            notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, "Geofencing registration needs ACCESS_FINE_LOCATION permission ");
            return;
        }
        if (!isServiceDeclared()) {
            Log.alwaysWarn(this.TAG, "AndroidGeofencingService must be declared in the application Manifest.xml");
            notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, "AndroidGeofencingService must be declared in the application Manifest.xml");
            return;
        }
        // These checks run after addGeofencesFromList, so an empty list here means the incoming
        // list produced nothing to register.
        if (provider.equals("pdb_provider") && this.pdbGeofence == null) {
            Log.alwaysWarn(this.TAG, "No PDB Geofences to register ...");
            return;
        }
        if (provider.equals("geofences_provider") && this.geofences.isEmpty()) {
            notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, "No GPS Geofences to register ...");
            Log.alwaysWarn(this.TAG, "No GPS Geofences to register ...");
            return;
        }
        this.geofencingClient.addGeofences(buildGeofencingRequest(provider), createPendingIntent()).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The ids are saved only after location services accept them; the has... methods
                // and the next reset rely on this.
                saveRegisteredGeofenceIds(provider);
                String msg = provider + " registered!";
                if (provider.equals("geofences_provider")) {
                    notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTERED, msg);
                }
                Log.writeToLog(TAG, msg);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String msg = provider + " registering failed: " + e.getMessage();
                if (provider.equals("geofences_provider")) {
                    notifyStatus(TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR, msg);
                }
                Log.alwaysError(TAG, msg);
            }
        });
        // With too many geofences, the metacircle geofence is registered separately
        boolean geofencesOverload = PrefHelper.get(context, "geofences_number_overload", PrefHelper.getSecure(context, "[naosdk]logs_app_key", null), false);
        // The overload flag is looked up with the logs app key from secure preferences. Without
        // it, the sites_metacircle entry, which buildGeofencingRequest leaves out of
        // geofences_provider, is not registered at all. With it, the metacircle request is sent
        // right after the main one without waiting for its result.
        if (geofencesOverload && provider.equals("geofences_provider")) {
            geofencingClient.addGeofences(buildGeofencingRequest("metacircle_provider"), createPendingIntent()).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    String msg = "metacircle_provider registered!";
                    Log.writeToLog(TAG, msg);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    String msg = "Registering metacircle failed: " + e.getMessage();
                    Log.alwaysError(TAG, msg);
                }
            });
        }
    }

    /**
     * Passing null removes the stored geofences_provider ids, empties the list and reports
     * UNREGISTERED without registering anything new.
     */
    public void clearGpsGeofences() {
        resetRegisteredGeofences(null, "geofences_provider");
    }

    public void setWakeUpListener(NAOWakeUpRegistrationListener wakeUpRegistrationListener) {
        wakeUpListener = wakeUpRegistrationListener;
    }

    public boolean isServiceDeclared() {
        return ManifestChecker.isServiceDeclared(context, "com.telmeno.naosdk.controllers.AndroidGeofencingService");
    }

    @Override
    public void registerGPSGeofences(ArrayList<GeofenceOS> geofenceArrayList, String dataFor) {
        registerGeofences(geofenceArrayList, dataFor);
    }

    /**
     * True once a geofences_provider registration has succeeded and no later removal has cleared
     * the stored ids.
     */
    public boolean hasGpsGeofences() {
        return (!PrefHelper.get(context, "geofences_provider", "").isEmpty());
    }

    public void startPdbMonitoring(String key) {
        if (key != null && key.length() > 2) {
            monitorPdbFromKey(key);
        }
    }

    public boolean hasPdbGeofence() {
        return (!PrefHelper.get(context, "pdb_provider", "").isEmpty());
    }

    public void startGeofenceMonitoring(String key) {
        if (key != null && key.length() > 2) {
            monitorGeofencesFromKey(key);
        }
    }
}
