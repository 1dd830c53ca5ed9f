/*
 * Turns location events from the positioning service into Android Location objects for an external
 * NAOLocationListener. The inner LocationClient receives site, error, status and fix events and
 * posts each one through post, where the listener is checked for null before it is called. Each
 * fix goes through toLocation, which maps X/Y/Z to longitude/latitude/altitude, folds the heading
 * into 0–360 and attaches site, zone and group codes read from NaoServiceManager. The gaps between
 * delivered fixes are kept in shared fields (lastChangeTime, measurements), which logStatus prints
 * and then clears. Client registration, restart, unregistration and power mode are passed to the
 * service returned by getNaoService.
 */
package nao.service;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import client.LocationServiceClient;
import client.ServiceClient;
import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.INAOLocationClient;
import com.telmeno.naosdk.api.INAOServiceProvider;
import com.telmeno.naosdk.api.LocationFix;
import com.telmeno.naosdk.api.LoggerNaoLocationListener;
import com.telmeno.naosdk.api.external.NAOERRORCODE;
import com.telmeno.naosdk.api.external.NAOLocationListener;
import com.telmeno.naosdk.api.external.NAOSensorsListener;
import com.telmeno.naosdk.api.external.TNAOFIXSTATUS;
import com.telmeno.naosdk.api.external.TPOWERMODE;
import com.telmeno.naosdk.managers.NaoServiceManager;

import java.util.ArrayList;
import java.util.List;

public class LocationProvider extends INAOServiceProvider {
    /**
     * Set only when the external listener is a LoggerNaoLocationListener; toLocation uses it to
     * report limited accuracy and skips that report while it is null.
     */
    private LoggerNaoLocationListener logger;

    public LocationProvider(final Context context, final Class serviceClass, 
            final String apiKey, final NAOLocationListener externalListener,
            final NAOSensorsListener externalSensorsListener) {
        super(context, serviceClass, apiKey, externalListener, externalSensorsListener);
        if (externalListener instanceof LoggerNaoLocationListener) {
            logger = (LoggerNaoLocationListener) externalListener;
        }
    }

    /**
     * Each callback casts myExternalListener to NAOLocationListener inside a posted Runnable, so
     * the listener is looked up when the Runnable runs, not when the event arrives.
     */
    private class LocationClient extends INAOLocationClient {
        @Override
        public void onEnterSite(final String worksiteName) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (myExternalListener != null) {
                        ((NAOLocationListener) myExternalListener).onEnterSite(worksiteName);
                    }
                }
            });
        }

        @Override
        public void onError(final NAOERRORCODE errorCode, final String errorMessage) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (myExternalListener != null) {
                        // The error is logged only when a listener exists, because the log call
                        // sits inside the null check.
                        Log.writeToLog(getClass().getName(), "onError code=" + errorCode + " msg=" + errorMessage);
                        ((NAOLocationListener) myExternalListener).onError(errorCode, errorMessage);
                    }
                }
            });
        }

        @Override
        public void onExitSite(final String worksiteName) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (myExternalListener != null) {
                        ((NAOLocationListener) myExternalListener).onExitSite(worksiteName);
                    }
                }
            });
        }

        @Override
        public void onNewLocation(final LocationFix fix) {

            // firstFixReceived is never reset in this class, so this log runs once per provider;
            // the logStatus call here also empties measurements.
            if (!firstFixReceived) {
                firstFixReceived = true;
                Log.writeToLog(LocationClient.class.getName(), "First location received : " + fix.getX() + ", " + fix.getY() + ", " + fix.getZ());
                logStatus("First location received : " + fix.getX() + ", " + fix.getY() + ", " + fix.getZ());
            }

            // Conversion runs before post, so the Location captures the fix, the elapsed-realtime
            // clock and the site/zone/group codes at arrival, not at delivery.
            final Location location = toLocation(fix);

            post(new Runnable() {
                @Override
                public void run() {
                    if (myExternalListener != null) {
                        // register the delta of time between two consecutive fixes
                        long currentTime = System.currentTimeMillis();
                        // The first delivered fix only seeds lastChangeTime; from the second on,
                        // the gap in milliseconds is appended, e.g. deliveries at 1000 and 1800
                        // add 800.
                        if (lastChangeTime == 0) {
                            lastChangeTime = currentTime;
                        } else {
                            long delta = currentTime - lastChangeTime;
                            measurements.add((int) delta);
                        }

                        // print a message if the delta time is too high
                        if ((currentTime > lastChangeTime + 150000) && (lastChangeTime != 0)) { // no fix changes since more than 150 seconds
                            // This check runs before lastChangeTime is overwritten, so the
                            // reported gap is the delta just stored; e.g. a fix 160000 ms after
                            // the previous one logs "No changes since 160000ms", and logStatus
                            // then clears the list, including that entry.
                            logStatus("No changes since " + (currentTime - lastChangeTime) + "ms");
                        } else if (measurements.size() > 100) {
                            // Gaps are added only here and every logStatus call clears them, so in
                            // this class the list holds at most 101 entries before it is dumped.
                            logStatus("More than 100 loc changed");
                        }

                        // Updated after both checks so that the next delivery measures from this
                        // one.
                        lastChangeTime = currentTime;

                        ((NAOLocationListener) myExternalListener).onLocationChanged(location);
                    }
                }
            });
        }

        @Override
        public void onStatusChanged(final TNAOFIXSTATUS status) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (myExternalListener != null) {
                        // A status change also flushes the pending gap measurements through
                        // logStatus.
                        logStatus("onStatusChanged: " + status);
                        ((NAOLocationListener) myExternalListener).onLocationStatusChanged(status);
                    }
                }
            });
        }
    }

    /**
     * Counts fixes whose horizontal accuracy is above 1000; it is never reset, so the logger
     * notification fires once, on the tenth such fix.
     */
    private int limitedAccuracyCount = 0;
    private boolean firstFixReceived = false;
    private long lastChangeTime = 0;
    /**
     * Millisecond gaps between consecutive delivered fixes, boxed as Integer; filled in
     * onNewLocation's Runnable and emptied by every logStatus call.
     */
    List measurements = new ArrayList();

    private Location toLocation(final LocationFix fix) {
        Location location = new Location("NAOSDK");
        location.setTime(fix.getTime());
        // Elapsed realtime comes from the current clock, while the wall-clock time comes from the
        // fix.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

        location.setLongitude(fix.getX());
        location.setLatitude(fix.getY());
        location.setAltitude(fix.getZ());
        final float vertical_accuracy;
        // Vertical accuracy depends on the kind of fix: indoor gives 0, on-graph gives -500, and
        // any other fix gives -1000 and has its altitude removed; the value is also copied into
        // the extras.
        if(fix.getIsIndoor()) {
            vertical_accuracy = 0;
        } else if (fix.getIsOnGraph()) {
            vertical_accuracy = -500;
        } else {
            vertical_accuracy = -1000;
            location.removeAltitude();
        }
        if (fix.getHrzAccuracy() > 0) {
            double acc = fix.getHrzAccuracy();
            // Values above 1000 are reduced by 1000 before use, e.g. 1012.5 becomes 12.5, and each
            // such fix increments limitedAccuracyCount; a zero or negative accuracy leaves the
            // Location without an accuracy.
            if(acc > 1000) {
                acc -= 1000;
                limitedAccuracyCount += 1;
                if(logger != null && limitedAccuracyCount == 10) {
                    logger.deviceHasLimitedAccuracy();
                }
            }
            location.setAccuracy((float) acc);
        }
        float heading = (float) fix.getHeading();
        // The heading is folded into [0, 360): -30 gives 330, 400 gives 40 and -400 gives 320; a
        // value below -720 or at 720 or above leaves the bearing unset.
        if (heading >= 0 && heading < 360) {
            location.setBearing(heading);
        } else if (heading < 0 && heading >= -360) {
            location.setBearing(360 + heading);
        } else if (heading < -360 && heading >= -720) {
            location.setBearing(720 + heading);
        } else if (heading < 720 && heading >= 360) {
            location.setBearing(heading - 360);
        }
        Bundle bundle = new Bundle();
        
        bundle.putFloat("heading_accuracy", heading);
        location.setExtras(bundle);


        location.setSpeed((float) fix.getSpeed());
        location.setVerticalAccuracyMeters(vertical_accuracy);
        bundle.putFloat("vertical_accuracy", vertical_accuracy);

        // The codes are read from the current service state, so getLastKnownLocation also tags an
        // older fix with the codes that apply now.
        bundle.putString("site_code", getSiteCode());
        bundle.putStringArrayList("zone_code", getZoneCodes());
        bundle.putStringArrayList("group_code", getGroupCodes());
        location.setExtras(bundle);

        return location;
    }

    @Override
    public boolean restartService() {
        // Restart, register and unregister all pass the client built by newClient, cast to
        // INAOLocationClient, with the API key and sensor request listener held by the base class.
        return getNaoService().restartLocationService((INAOLocationClient) client, myApiKey, myISensorRequestListener);
    }

    @Override
    protected boolean registerClient() {
        return getNaoService().registerLocationClient((INAOLocationClient) client, myApiKey, myISensorRequestListener);
    }

    @Override
    public void unregisterClient() {
        getNaoService().unregisterLocationClient((INAOLocationClient) client);
    }

    @Override
    public ServiceClient newServiceClient() {
        return new LocationServiceClient((INAOLocationClient) client, myContext);
    }

    @Override
    protected INAOLocationClient newClient() {
        return new LocationClient();
    }

    @Override
    protected void setPowerMode(final TPOWERMODE mode) {
        getNaoService().setLocationClientPowerMode(powerMode, (INAOLocationClient) client);
    }

    public String getSiteCode() {
        String siteCode = "";
        // Returns an empty string while the service has no NaoContext.
        if (NaoServiceManager.getService().getNaoContext() != null) {
            siteCode = NaoServiceManager.getService().getNaoContext().serviceManager.getCurrentSiteCode();
        }
        return siteCode;
    }

    @Override
    protected void deliverLocation(Location location) {
        // Hands an externally supplied Location to the OS-location sensor; any Exception, such as
        // one from a missing sensor, is printed and swallowed, so it never reaches the caller.
        try {
            if (NaoServiceManager.getService().getNaoContext() != null) {
                NaoServiceManager.getService().getNaoContext().getSensorsManager().osLocSensor.onExternalLocation(location);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    public ArrayList getGroupCodes() {
        ArrayList<String> groupCodes = new ArrayList<>();
        // Returns a new empty list when no NaoContext exists, otherwise whatever the service
        // manager returns.
        if (NaoServiceManager.getService().getNaoContext() != null) {
            groupCodes = NaoServiceManager.getService().getNaoContext().serviceManager.getCurrentGroupCode();
        }
        return groupCodes;
    }

    public Location getLastKnownLocation() {
        Location location = null;
        // Returns null when there is no NaoContext, no last fix, or a fix whose checked fields are
        // all zero or false.
        if (NaoServiceManager.getService().getNaoContext() != null) {
            LocationFix fix = NaoServiceManager.getService().getNaoContext().serviceManager.getLastKnownLocation();

            // only convert a fix that carries at least one non-zero value
            if (fix != null &&
                    (fix.getIsIndoor() || fix.getIsOnGraph() || fix.getX() != 0 || fix.getY() != 0 || fix.getZ() != 0 || fix.getTime() != 0 || fix.getHeading() != 0 || fix.getHrzAccuracy() != 0))
            {
                location = toLocation(fix);
            }
        }
        return location;
    }

    /**
     * Joins the buffered gaps into one debug line, e.g. gaps 800 and 1200 give "... with (2 meas)
     * >> [800,1200,]", then clears the buffer; an empty buffer prints "(0 meas)" with no list.
     */
    void logStatus(String msg) {
        String meas = "";
        if (measurements.size() > 0) {
            meas = " >> [";
            for (Object m : measurements) {
                meas = meas + m + ",";
            }
            meas = meas + "]";
        }
        Log.logDebugLine(myContext, "[LOCATION][STATUS] " + msg + " with (" + measurements.size() + " meas)" + meas);
        measurements.clear();
    }


    public String getDatabaseVersions(){
    		// Falls back to "Unknown" when no NaoContext exists.
    		String ver = "Unknown";
    		 if (NaoServiceManager.getService().getNaoContext() != null) {
    			 ver = NaoServiceManager.getService().getNaoContext().serviceManager.getDatabaseVersions();
             }
    		return ver;
    	}

    public ArrayList getZoneCodes() {
        ArrayList<String> zoneCodes = new ArrayList<>();
        // Same fallback as group codes: a new empty list without a NaoContext.
        if (NaoServiceManager.getService().getNaoContext() != null) {
            zoneCodes = NaoServiceManager.getService().getNaoContext().serviceManager.getCurrentZoneCode();
        }
        return zoneCodes;
    }
}
