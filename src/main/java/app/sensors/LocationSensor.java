/*
 * Turns the platform LocationManager into a sensor that forwards location fixes to a sink and an
 * observer. The constructor starts a thread whose run prepares a Looper, fetches the
 * LocationManager, sets status 1 and creates the static sharedHandler. startSensorImpl and
 * stopSensorImpl only post messages 1 and 2 to that handler, so requestLocationUpdates and
 * removeUpdates always run on the sensor thread. Fixes arrive in onLocationChanged, which updates
 * the shared locationInfo under its lock, passes it on and records delivery intervals. Status is 0
 * until run obtains the manager, 1 when ready and 2 while updates are registered.
 */
package app.sensors;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.ISensorObserver;
import com.telmeno.naosdk.api.SensorConfigParam;
import com.telmeno.naosdk.api.TSENSORPOWERMODE;
import com.telmeno.naosdk.api.TSENSORTYPE;

import java.lang.ref.WeakReference;

import sensing.BaseSensor;
import sensing.DataSink;
import sensing.LocationInfo;

public class LocationSensor extends BaseSensor implements LocationListener {

	// handles start/stop requests on the sensor thread
    protected static LocationHandler sharedHandler;
    // for request data to system service
    private LocationManager locationManager;
    /**
     * Checked for null at every use; while null, setFixState reaches nothing outside this class
     * and onLocationChanged reports only to the observer.
     */
    private DataSink sink;
    // last location sample
    private LocationInfo locationInfo;
    
    
    /**
     * Set once at least one provider accepts the request and cleared by stopUpdates; while it is
     * set, startUpdates does not request again.
     */
    boolean updatesRequested = false;
    private long minUpdateInterval = 0;
    /**
     * Last provider status passed to setFixState; because it starts at OUT_OF_SERVICE, the first
     * AVAILABLE status reports a fix to the sink.
     */
    private int accuracyState = LocationProvider.OUT_OF_SERVICE;
    
    /**
     * Number of recorded delivery intervals above which onLocationChanged reports a delivery
     * issue.
     */
    protected int listSizeLimit = 20;
    
    /**
     * Status is 0 here and run moves it to 1 only after the LocationManager is obtained, since
     * startUpdates refuses to start from any other status.
     */
    public LocationSensor(ContextWrapper context, ISensorObserver observer) {
        tag = "[OSLoc]";
        this.setObserver(observer);
        this.context = context;
        this.status = 0;
        this.locationInfo = new LocationInfo();
        this.thread = new Thread(this);
        this.thread.setName("OSLOC_Thread");
        this.thread.start();
    }
    
    /**
     * Static check that needs no sensor instance: true when the network or GPS provider is
     * enabled. The fused provider is not consulted, and any exception, including one from a
     * missing service, is logged and yields false.
     */
    public static boolean isLocationEnabled(ContextWrapper context){    	
		  LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		  boolean enabled = false;
		  try {
				enabled = locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) 
						|| locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
				
		  } catch(Exception ex) { Log.alwaysError("OSLocSensor", "Exception in OSLocSensor: checkLocationProviders Enabled  > " + ex.getMessage()); }
		  
		  return enabled;
    }
    
	@SuppressWarnings("deprecation")
	private boolean startUpdates()
    {
        Log.restricted(LocationSensor.class.getName(),"startSensorImpl mStatus >> " + status + ", mLocManager != null: " + (locationManager != null));
 
        // Starting needs status 1 and a manager; in any other status only a warning is logged, and
        // the result reports whether status is already 2.
        if ((this.status == 1) && (this.locationManager != null)) {
            if(updatesRequested == false){
                // A minimum distance of 0 and minUpdateInterval (0) ask for every update. Fixes
                // arrive on this thread's looper, since this runs on the handler thread. A
                // provider that the device lacks or that the permissions refuse is skipped; the
                // sensor runs on the others.
                for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.FUSED_PROVIDER}) {
                    try {
                        Log.restricted(getClass().getName(), "requestLocationUpdates..." + provider);
                        // Every provider registers the same listener, so fixes from all of them
                        // reach onLocationChanged.
                        this.locationManager.requestLocationUpdates(provider, this.minUpdateInterval, 0.0f /* meters */, this);
                        updatesRequested = true;
                    }
                    catch (RuntimeException e) {
                        Log.alwaysError(LocationSensor.class.getName(), "RuntimeException in startSensor(): " + e.getMessage());
                    }
                }
            }
            // With no provider registered, status stays 1 and a later start requests all three
            // again; with any, stopUpdates removes them.
            if (updatesRequested) {
                this.status = 2;
                // lastCommand 0 marks a completed start and 1 a completed stop, matching the
                // command codes that start and stop pass to dispatchCommand.
                this.lastCommand = 0;
            }
        } else {
            Log.alwaysWarn(LocationSensor.class.getName(), "Cannot start Network Listener because previous status = " + this.status);
        }
        Log.restricted(LocationSensor.class.getName(),"startSensorImpl mStatus >> " + status);
        return (this.status == 2);
    }
    

    /**
     * Acts only from status 2. removeUpdates drops every provider registration of this listener at
     * once, and clearing updatesRequested lets the next start request all providers again.
     */
    private void stopUpdates()
    {
    	if(this.status == 2 && this.locationManager != null){
	    		this.locationManager.removeUpdates(this);
	    		updatesRequested = false;
	            this.status = 1;
	            this.lastCommand = 1;
    	}
    }


	@Override
	public boolean startSensorImpl() {
		boolean started = false;
		if(sharedHandler != null){
			sharedHandler.sendEmptyMessage(1);
			started = true;
		}
		return started;
	}


	@Override
	protected void finalize() {
	}

	@Override
	public void stopSensorImpl() {
    	if(sharedHandler != null) {
    		sharedHandler.sendEmptyMessage(2);
    	}
	}
	
	/**
	 * Injects a fix from another source. Unlike onLocationChanged, it stamps the sample with the
	 * fix's own time and neither updates the sink nor records delivery intervals. The lock on
	 * locationInfo keeps it from interleaving with onLocationChanged.
	 */
	public void onExternalLocation(Location location){
	    synchronized(locationInfo){
			Log.restricted(getClass().getName()," onExternalLocationChanged");					
			locationInfo.update(location.getTime(),location);
			if(this.observer != null){				
				this.observer.notifyOfNewData (TSENSORTYPE.LOCOS , locationInfo.payload());
			}
	    }
	}


	@Override
	public boolean isActive() {
		return hasEnabledProvider();
	}
	
	@Override
	public boolean isRunning() {
        return this.status == 2;
    }
	
	/**
	 * Reports to the sink only on a change. From the initial OUT_OF_SERVICE, AVAILABLE sends true,
	 * a later TEMPORARILY_UNAVAILABLE sends false, and a repeated AVAILABLE sends nothing. The
	 * parameter shadows the status field.
	 */
	public void setFixState(int status)
    {
        if (status != this.accuracyState) {
        	if(status != LocationProvider.AVAILABLE){
        		if(sink != null)
        			sink.setFixAvailable(false);
        	} else {
        		if(sink != null)
        			sink.setFixAvailable(true);
        	}
            this.accuracyState = status;
        }
    }
	
	@SuppressWarnings ("deprecation")
	public boolean hasEnabledProvider(){	    	
		  boolean enabled = false;
		  try {
				enabled = locationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) 
						|| locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
				
		  } catch(Exception ex) { Log.alwaysError(LocationSensor.class.getName(), "Exception in OSLocSensor: checkLocationProviders Enabled  > " + ex.getMessage()); }
		  
		  return enabled;
    }
	

	@Override
	public void onLocationChanged(Location location){
		
		// A fix that carries an accuracy counts as proof that a fix is available; a fix without
		// one leaves the fix state unchanged.
		if (location.hasAccuracy()) {
        	this.setFixState(LocationProvider.AVAILABLE);
		}
		 synchronized(locationInfo){
			 // The sample is stamped with the device wall clock at receipt, not with the fix time.
			 locationInfo.update(System.currentTimeMillis(),location);	
			Log.restricted(getClass().getName(),"OS location update; : " + location.getLatitude() + "/" + location.getLongitude() + "/" + location.getAltitude()+ "/" + location.getAccuracy()  + " meters/" + location.getProvider());
			if(sink != null) {
				sink.onLocationInfo(locationInfo);
			}
		
			
			if(this.observer != null){
				Log.restricted(tag, "*************** osLocMeas");
				this.observer.notifyOfNewData(TSENSORTYPE.LOCOS, locationInfo.payload());
				
				// Track the intervals between deliveries
				synchronized (this.deliveryIntervals) { 
		 		    long nowTime = System.currentTimeMillis();
					// The first delivery only sets the start time. Worked example: with the
					// previous delivery at 1000 ms and this one at 32000 ms, 31000 is appended,
					// and since 32000 exceeds 1000 + 30000 a gap is reported; otherwise a report
					// follows once more than listSizeLimit intervals are held.
					if (this.lastDeliveryTime == 0) {
						this.lastDeliveryTime = nowTime;
					} else {
						this.deliveryIntervals.add((int) (nowTime - this.lastDeliveryTime)); 
					}
					if (lastDeliveryTime != 0 && (nowTime > +this.lastDeliveryTime + 30000)) {
						this.reportDeliveryIssue("No OSLocation delivery completed since " + (nowTime-this.lastDeliveryTime) + "ms");	
					} else if (deliveryIntervals.size() > this.listSizeLimit) {
						this.reportDeliveryIssue("More than " + listSizeLimit + " OSLocation delivery completed");
					} 
					this.lastDeliveryTime = nowTime;
	        	}					
			}
			 
			
		 }
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.alwaysWarn(LocationSensor.class.toString(), "[" + provider +"] Provider is disabled");

	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.alwaysWarn(LocationSensor.class.toString(),"[" + provider +"] Provider is enabled");
	}


	@SuppressWarnings ("deprecation")
	@Override
	public void onStatusChanged(String provider, int status, Bundle bundle) {

        // Statuses from every provider feed one shared fix state, so the status of one provider
        // can overwrite that of another.
        this.setFixState(status);
	}


	@Override
	public void pause() {
	}

	@Override
	public void reset() {
		super.reset();
		// The status is read before the stop command, so a restart follows only if updates were
		// running when reset was called.
		int oldStatus = this.status;
		dispatchCommand(1, 0);
		if(oldStatus == 2) {
			dispatchCommand(0, 0);
		}
		
	}

	@Override
	public void resume() {
	}

	@Override
	public void run() {
		// Prepare must come before LocationHandler is built, since a Handler made without a Looper
		// argument binds to the calling thread's Looper; its messages then run on this thread.
		Looper.prepare();
		this.looper = Looper.myLooper();
		
        if(context != null)
        {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        
        // Without a manager the status stays 0, so startUpdates refuses every start on this
        // instance.
        if (this.locationManager == null) {
            Log.alwaysError(LocationSensor.class.getName(), "Error : Cannot initialize OS Location Service");
        } else {
            this.status  = 1;            
        	this.hasEnabledProvider();
        }
        sharedHandler = new LocationHandler(this);
         
        if (locationInfo == null) {
            locationInfo = new LocationInfo();
        }
		
        this.lastCommand = 1;
        // Blocks for the rest of the thread's life, dispatching the handler's messages.
        Looper.loop();
	}

	@Override
	public void setConfigParam(SensorConfigParam param) {
	}

	@Override
	public void setPowerMode(TSENSORPOWERMODE powerMode) {
	}

	@Override
	public void start() {
		super.start();
		Log.alwaysWarn(LocationSensor.class.getName(), "Starting OSLoc sensors from native .....");
		// Command 0 is the start request; lastCommand takes the same value once startUpdates
		// succeeds.
		dispatchCommand(0, 0);
	}

	@Override
	public void stop() {
		super.stop();
		Log.alwaysWarn(LocationSensor.class.getName(), "Stoping OSLoc sensors from native .....");
		dispatchCommand(1, 0);
	}

    
	/**
	 * Runs start and stop on the sensor thread. The weak reference lets the sensor be collected
	 * while the static handler lives on, and messages that arrive after that are dropped.
	 */
	protected static class LocationHandler extends Handler {
	    protected WeakReference ownerRef;
	    
	    public LocationHandler(LocationSensor owner) {
	        this.ownerRef = new WeakReference(owner);
	    }
	    
	    @Override
	    public void handleMessage(Message msg) {
	        LocationSensor locSensor = (LocationSensor ) this.ownerRef.get();
	        if ((msg != null) && (locSensor != null)) {
	            // what 1 starts updates and 2 stops them, matching the codes posted by
	            // startSensorImpl and stopSensorImpl.
	            switch (msg.what)
	            {
	                case 1:
	                	locSensor.startUpdates();
	                    break;
	                case 2:
	                	locSensor.stopUpdates();
	                    break;
	                default:
	                	Log.alwaysError(LocationHandler.class.getName(), "Unexpected message!");
	                    break;
	            }
	        }
	    }
	}
}
