package com.telmeno.naosdk.managers;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Vibrator;

import com.telmeno.helpers.HttpHelper;
import com.telmeno.helpers.Log;
import com.telmeno.helpers.PrefHelper;
import com.telmeno.naosdk.api.DeviceInfo;
import com.telmeno.naosdk.api.GeofenceOS;
import com.telmeno.naosdk.api.IDebugCallback;
import com.telmeno.naosdk.api.INAOServiceManager;
import com.telmeno.naosdk.api.LocationFix;
import com.telmeno.naosdk.api.LoggerNaoLocationListener;
import com.telmeno.naosdk.api.external.NAOSyncListener;
import com.telmeno.naosdk.api.external.TALERTLEVEL;
import com.telmeno.naosdk.api.external.TPOWERMODE;

import ha.HttpSyncBroker;
import ha.MainThreadSyncListener;
import ha.MqttBrokerClient;

import java.io.File;
import java.util.ArrayList;

import beacon.FusedLocationRequester;
import beacon.GeofencingService;

import nao.service.NaoSensorProxyFactory;

import platform.DeviceInfoProvider;
import platform.MainThreadPlatformFactory;

/**
 * Initializeable context for Nao processes. They can live in a service or an activity.
 */
public class NaoContext {

	/**
	 * Read only by the constructor, so a value set here must be in place before a context is
	 * built; setRootURL updates it and the live manager together.
	 */
	public static String rootUrl;
	/**
	 * Read only by the constructor; contexts built earlier keep their proxy unless setProxy is
	 * called on them.
	 */
	public static ProxyConfig proxyConfig;

	private final HttpHelper 					httpHelper;
	private final MqttBrokerClient syncHelper;
	public 	  INAOServiceManager 			serviceManager;
    private       Service                         service;
    private       ContextWrapper                  context;

	private			NaoSensorProxyFactory 		sensorsManager;

	public static boolean debugEnabled = false;

	/**
	 * State of debug-line logging saved at the last START mark. A second START overwrites it with
	 * true, so START, START, STOP leaves logging on.
	 */
	private boolean logDebugWasOn = false;


	static {
		// The link error is logged and swallowed, so this class still loads without the native
		// library.
		try {
			System.loadLibrary("naojni");
		} catch (UnsatisfiedLinkError e) {
			Log.alwaysError("NaoContext", "naojni : library not found! -- " + e.toString());
		}
	}


	/**
	 * Constructor
	 * @param service the service this context will live in
	 */
	public NaoContext(Service service) {
        this((ContextWrapper)service);
        // Set after delegation. getContext returns the context stored by the ContextWrapper
        // constructor.
        this.service = service;
    }

	/**
	 * Constructor
	 * @param context the context this context will live in
	 */
	public NaoContext(ContextWrapper context) {
		this.context = context;
		sensorsManager = new NaoSensorProxyFactory(context);

        this.httpHelper = new HttpHelper(context, true);
        this.syncHelper = new MqttBrokerClient();
        syncHelper.init(context);

        String  externalFileDir = "";
        // If getExternalFilesDir throws or returns null, the path stays empty and construction
        // goes on.
        try {
            File  externalFileDirFile = context.getExternalFilesDir(".nao");
            externalFileDir = externalFileDirFile.getAbsolutePath();
        }
        catch (Exception ex) {
            Log.alwaysWarn(getClass().getName(), "NaoContext.<init> : Attempt to invoke method  context.getExternalFilesDir(Constants.NAO_ROOT_DIRECTORY).getAbsolutePath()");
        }

        DeviceInfo deviceInfo = DeviceInfoProvider.getDeviceInfo(context);
        Log.logDebugLine(context,"[CTXT] " + deviceInfo.getDeviceName()+deviceInfo.getDeviceIMEI()+" | " + deviceInfo.getOsVersion() + " | " + context.getApplicationContext().getPackageName());

        // The manager must exist before the root URL, debug callback and GPS geofence manager
        // below are set on it.
        this.serviceManager = INAOServiceManager.createInstance(sensorsManager, new MainThreadPlatformFactory(),
                new HttpSyncBroker(this.httpHelper),
                this.syncHelper,
                this.httpHelper.new RequestHandler(),
                new PrefHelper().new Store(context),
                new com.telmeno.helpers.ContextHelper().new Provider(context),
                deviceInfo,
                externalFileDir
        );

		if(null != rootUrl) {
			this.serviceManager.setRootURL(rootUrl);
		}

		if( proxyConfig != null) {
			// The same helper was passed to the manager above, so the proxy applies to its later
			// requests.
			this.httpHelper.setHttpProxy(proxyConfig.host, proxyConfig.port, proxyConfig.username,proxyConfig.password, true);
		}

        IDebugCallback debugCallback;
        debugCallback = new IDebugCallback() {
            @Override
            public void onDebugCallback(String mark) {
                // Only the token before the first underscore picks the action. For example,
                // "MARKER_3" gives "MARKER". Unknown or empty tokens do nothing.
                String[] parts = mark.split("_");
                Vibrator vibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
                switch(parts[0]) {
                    case "START":
                        logDebugWasOn = Log.isLogDebugLines();
                        Log.setLogDebugLines(true);
                        vibrator.vibrate(2000);
                        break;
                    case "STOP":
                        // Logging is only turned off if it was off before START, so a host that
                        // enabled it keeps it.
                        if(!logDebugWasOn) {
                            Log.setLogDebugLines(false);
                        }
                        vibrator.vibrate(1000);
                        break;
                    case "MARKER":
                        vibrator.vibrate(500);
                        break;
                }
            }
        };
        this.serviceManager.setDebugCallback(debugCallback);
        this.serviceManager.createGPSGeofenceManager(new GeofencingService(context),new FusedLocationRequester(context));

    }

    /**
     * Each call wraps the listener with this context's getContext and the site ID before handing
     * it to the manager.
     */
    public void synchronizeData(String siteID, NAOSyncListener syncListener) {
        MainThreadSyncListener mainThreadSyncListener = new MainThreadSyncListener(this.getContext(),siteID,syncListener);
        this.serviceManager.synchronizeData(siteID,mainThreadSyncListener);
    }


    public void synchronizeData(String siteID, NAOSyncListener syncListener,Boolean checkForOtherSides) {
        MainThreadSyncListener mainThreadSyncListener = new MainThreadSyncListener(this.getContext(),siteID,syncListener);
        this.serviceManager.synchronizeMultiSitesData(siteID,mainThreadSyncListener,checkForOtherSides);
    }

    public void synchronizeData(String siteID, NAOSyncListener syncListener,ArrayList<String> additionnalSites) {
        MainThreadSyncListener mainThreadSyncListener = new MainThreadSyncListener(this.getContext(),siteID,syncListener);
        this.serviceManager.synchronizeDataForSites(siteID,mainThreadSyncListener,additionnalSites);
    }



	/**
	 * @return decrypt the given string
	 */
	public static String decrypt(String toDecrypt) {
		return INAOServiceManager.decrypt(toDecrypt);
	}

	/**
	 * @return encrypt the given string
	 */
	public static String encrypt(String toEncrypt) {
		return INAOServiceManager.encrypt(toEncrypt);
	}

	/**
	 * Return the geofence(s) (if any) containing the given GPS position and correcsponding to the application key
	 * @param applicationKey your application key
	 * @param applicationSecret your application secret
	 * @param locationFix the location to test against
	 * @return the Geofence(s) containing the location
	 */
	public static ArrayList<GeofenceOS> getGeofenceGPS(String applicationKey, String applicationSecret, LocationFix locationFix){

		return INAOServiceManager.getGeofenceGPS(applicationKey,applicationSecret, locationFix);
    }

	public static ArrayList<GeofenceOS> getPdbsMetaCircle(String applicationKey, String applicationSecret, LocationFix locationFix){

		return INAOServiceManager.getPdbsMetaCircle(applicationKey, applicationSecret, locationFix);
	}

	/**
	 * @return the URL of the server being used for Nao platform
	 */
	public static String getRootURL() {
		// A null or empty override falls back to the default URL.
		if(null != rootUrl && !rootUrl.isEmpty() ) {
			return rootUrl;
		}
		return INAOServiceManager.getDefaultRootURL();
	}

	/**
	 * @return the Nao SDK version
	 */
	public static String getSoftwareVersion() {
		return INAOServiceManager.getSoftwareVersion();
	}

	/**
	 * @param applicationKey	Application key
	 * @param applicationSecret Application secret
	 * @return the list of UUID for the given application key and secret
	 */
	public static ArrayList<String> getUuidList(String applicationKey, String applicationSecret) {
		return INAOServiceManager.getUuidList(applicationKey,applicationSecret);
	}


	@Override
	protected void finalize() {
	}


	/**
	 * Fires an alert.
	 * @param buttonPressed			: the reason of the alert (eg. button pressed)
	 * @param alertLevel			: the level of the alert
	 * @return the result reported by the service manager
	 *
	 */
	public boolean fireButtonPressedAlert(String buttonPressed, TALERTLEVEL alertLevel) {
		return this.serviceManager.fireButtonPressedAlert(buttonPressed, alertLevel);
	}

	public ContextWrapper getContext() {
		return context;
	}

	public TPOWERMODE getPowerMode() {
		return this.serviceManager.getPowerMode();
	}

	public NaoSensorProxyFactory getSensorsManager() {
		return this.sensorsManager;	
	}

	/**
	 * @param receiver  - listener that will received internal debug messages
	 */
	public void registerLoggerListener(LoggerNaoLocationListener receiver) {
		this.sensorsManager.setLocationListener(receiver);
	}
	
	/**
	 * Applies only to this context's helper. The static proxyConfig is left unchanged.
	 */
	public void setProxy(String host, int port, String username, String password) {
		this.httpHelper.setHttpProxy(host, port, username, password, true);
	}

	/**
	 * Change the URL of the server to use.
	 * @param newUrl new URL
	 */
	public void setRootURL(String newUrl) {
		rootUrl = newUrl;
		this.serviceManager.setRootURL(newUrl);
	}

	/**
	 * Terminate the backend.
	 */
	public void shutdown() {
		// The manager's services stop first, then the sensors, then the static binding to the
		// service is dropped.
		this.serviceManager.stopAndDestroyServices();
		this.sensorsManager.stopAllSensors();
		NaoServiceManager.stopService();
	}
	
	/**
	 * @param tag tag to identify the logged message
	 * @param log message to log
	 */	
	public void writeToLog(String tag, String log){
		Log.alwaysWarn(tag, log);
		// Written both to the local log and, as "tag : log", to the manager's log.
		this.serviceManager.writeToLog(tag+" : "+log);
	}

	/**
	 * Hold proxy details
	 */
	public static class ProxyConfig {
		/**
		 * Package-private so the constructor can read them directly.
		 */
		String 	host;
		int 	port;
		String 	username;
		String 	password;

		public ProxyConfig(String host, int port, String username, String password) {
			this.host = host;
			this.port = port;
			this.username = username;
			this.password = password;
		}
	}

}
