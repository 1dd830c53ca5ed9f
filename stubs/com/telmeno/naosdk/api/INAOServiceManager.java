/*
 * Keeps client lists and answers site queries from the static lists, which every instance and
 * static query shares, while createInstance drops all its arguments except the platform, the
 * broker and the data directory. Location clients are added once each and alone decide
 * isPositioning and fireButtonPressedAlert. Tracking, analytics, proximity and beacon reporting
 * clients share one list with no duplicate check. One power mode is overwritten by whichever
 * client sets it last. With a null or empty root URL (empty by default), synchronisation fails at
 * once on the caller's thread. Otherwise a new thread fetches the named site first, then the
 * others, stops at the first code other than 200 and reports success only after all.
 */
package com.telmeno.naosdk.api;

import com.telmeno.helpers.ContextHelper;
import com.telmeno.helpers.HttpHelper;
import com.telmeno.helpers.PrefHelper;
import com.telmeno.naosdk.api.external.NAOERRORCODE;
import com.telmeno.naosdk.api.external.TALERTLEVEL;
import com.telmeno.naosdk.api.external.TPOWERMODE;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import platform.MainThreadPlatformFactory;

/**
 * STAND-IN for the NAO positioning engine, a native library ("naojni") that cannot be had here.
 * It computes nothing: it keeps the clients the app registers, hands them the fixes a test gives
 * to deliverFix (on the main thread, as the engine does through the platform factory), and
 * answers the site queries from the site data a test puts in siteUuids, siteGeofences and
 * sitePdbs. Data synchronisation downloads the site files from the root URL that the app sets,
 * through the app's broker.
 */
public class INAOServiceManager {

    /** Beacon UUIDs of the synchronised sites. */
    public static final List<String> siteUuids = new CopyOnWriteArrayList<>();
    /** GPS geofences of the synchronised sites. */
    public static final List<GeofenceOS> siteGeofences = new CopyOnWriteArrayList<>();
    /** The PDB meta circles of the synchronised sites. */
    public static final List<GeofenceOS> sitePdbs = new CopyOnWriteArrayList<>();

    private final MainThreadPlatformFactory platform;
    private final ISynchroBroker broker;
    private final String dataDirectory;
    private final List<INAOLocationClient> locationClients = new CopyOnWriteArrayList<>();
    private final List<Object> otherClients = new CopyOnWriteArrayList<>();
    private String rootUrl = getDefaultRootURL();
    private TPOWERMODE powerMode = TPOWERMODE.HIGH;
    private LocationFix lastFix;

    private INAOServiceManager(MainThreadPlatformFactory platform,
                               ISynchroBroker broker, String dataDirectory) {
        this.platform = platform;
        this.broker = broker;
        this.dataDirectory = dataDirectory;
    }

    public static INAOServiceManager createInstance(ISensorProxyFactory sensors, MainThreadPlatformFactory platform,
                                                    ISynchroBroker synchroBroker, IMqttBroker mqttBroker,
                                                    HttpHelper.RequestHandler requestHandler, PrefHelper.Store store,
                                                    ContextHelper.Provider contextProvider, DeviceInfo deviceInfo,
                                                    String externalFileDir) {
        return new INAOServiceManager(platform, synchroBroker, externalFileDir);
    }

    public static String getDefaultRootURL() {
        return "";
    }

    public static String getSoftwareVersion() {
        return "stand-in";
    }

    public static String encrypt(String toEncrypt) {
        throw new UnsupportedOperationException("the engine's cipher is not part of the stand-in");
    }

    public static String decrypt(String toDecrypt) {
        throw new UnsupportedOperationException("the engine's cipher is not part of the stand-in");
    }

    public static ArrayList<String> getUuidList(String dataDirectory, String applicationKey) {
        return new ArrayList<>(siteUuids);
    }

    public static ArrayList<GeofenceOS> getGeofenceGPS(String dataDirectory, String applicationKey, LocationFix fix) {
        return new ArrayList<>(siteGeofences);
    }

    public static ArrayList<GeofenceOS> getPdbsMetaCircle(String dataDirectory, String applicationKey, LocationFix fix) {
        return new ArrayList<>(sitePdbs);
    }

    /** Hands a fix to every registered location client, as the engine does for each new position. */
    public void deliverFix(final LocationFix fix) {
        lastFix = fix;
        for (final INAOLocationClient client : locationClients) {
            platform.post(() -> client.onNewLocation(fix));
        }
    }

    public boolean isPositioning() {
        return !locationClients.isEmpty();
    }

    public void setRootURL(String url) {
        rootUrl = url;
    }

    public void setDebugCallback(IDebugCallback callback) {
    }

    public void createGPSGeofenceManager(IGPSGeofencingManager manager, IOSLocationRequester requester) {
    }

    public void synchronizeData(String siteId, INAOSyncListener listener) {
        synchronizeDataForSites(siteId, listener, new ArrayList<>());
    }

    public void synchronizeMultiSitesData(String siteId, INAOSyncListener listener, Boolean checkForOtherSites) {
        synchronizeDataForSites(siteId, listener, new ArrayList<>());
    }

    /** Downloads each site's data file from the root URL into the data directory. */
    public void synchronizeDataForSites(String siteId, INAOSyncListener listener, ArrayList<String> additionalSites) {
        ArrayList<String> sites = new ArrayList<>(additionalSites);
        sites.add(0, siteId);
        if (rootUrl == null || rootUrl.isEmpty()) {
            listener.onSyncFailure(NAOERRORCODE.INVALID_ROOT_URL, "no root URL set");
            return;
        }
        new Thread(() -> {
            for (String site : sites) {
                int code = broker.getFile(rootUrl + "/sites/" + site + ".json", dataDirectory + "/" + site + ".json");
                if (code != 200) {
                    listener.onSyncFailure(NAOERRORCODE.SYNCHRONIZATION_ERROR, "site " + site + ": HTTP " + code);
                    return;
                }
            }
            listener.onSyncSuccess();
        }).start();
    }

    public boolean fireButtonPressedAlert(String reason, TALERTLEVEL level) {
        return !locationClients.isEmpty();
    }

    public TPOWERMODE getPowerMode() {
        return powerMode;
    }

    public void stopAndDestroyServices() {
        locationClients.clear();
        otherClients.clear();
    }

    public void writeToLog(String line) {
        android.util.Log.i("NAOENGINE", line);
    }

    public void setMotionEvent(int motion) {
    }

    public String getCurrentSiteCode() {
        return "";
    }

    public ArrayList<String> getCurrentGroupCode() {
        return new ArrayList<>();
    }

    public ArrayList<String> getCurrentZoneCode() {
        return new ArrayList<>();
    }

    public LocationFix getLastKnownLocation() {
        return lastFix;
    }

    public String getDatabaseVersions() {
        return "stand-in";
    }

    public boolean registerLocationClient(INAOLocationClient client, String apiKey, ISensorRequestListener requests) {
        if (!locationClients.contains(client)) {
            locationClients.add(client);
        }
        return true;
    }

    public boolean restartLocationService(INAOLocationClient client, String apiKey, ISensorRequestListener requests) {
        return registerLocationClient(client, apiKey, requests);
    }

    public void unregisterLocationClient(INAOLocationClient client) {
        locationClients.remove(client);
    }

    public void setLocationClientPowerMode(TPOWERMODE mode, INAOLocationClient client) {
        powerMode = mode;
    }

    private boolean register(Object client) {
        otherClients.add(client);
        return true;
    }

    public boolean registerTrackingClient(INAOTrackingClient client, String apiKey, ISensorRequestListener requests) {
        return register(client);
    }

    public void unregisterTrackingClient(INAOTrackingClient client) {
        otherClients.remove(client);
    }

    public void setTrackingClientPowerMode(TPOWERMODE mode, INAOTrackingClient client) {
        powerMode = mode;
    }

    public boolean registerAnalyticsClient(INAOAnalyticsClient client, String apiKey, ISensorRequestListener requests) {
        return register(client);
    }

    public void unregisterAnalyticsClient(INAOAnalyticsClient client) {
        otherClients.remove(client);
    }

    public void setAnalyticsClientPowerMode(TPOWERMODE mode, INAOAnalyticsClient client) {
        powerMode = mode;
    }

    public boolean registerProximityClient(INAOProximityClient client, String apiKey, ISensorRequestListener requests) {
        return register(client);
    }

    public void unregisterProximityClient(INAOProximityClient client) {
        otherClients.remove(client);
    }

    public void setBeaconProximityClientPowerMode(TPOWERMODE mode, INAOProximityClient client) {
        powerMode = mode;
    }

    public boolean registerBeaconReportingClient(INAOBeaconReportingClient client, String apiKey, ISensorRequestListener requests) {
        return register(client);
    }

    public void unregisterBeaconReportingClient(INAOBeaconReportingClient client) {
        otherClients.remove(client);
    }
}
