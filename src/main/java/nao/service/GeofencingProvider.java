/*
 * Connects a geofencing client to the NAO service through the base provider's hooks. Here these
 * are createClient, createListenerWrapper, onInitialLocation and dispatch, not the newClient and
 * post used by the other providers. The client hands errors, fired alerts and geofence enter and
 * exit events to dispatch, which reaches the external NAOGeofencingListener. Enter and exit events
 * reach the listener only when it also implements NAOGeofenceListener. getGeofenceData reads a
 * geofence straight from the service's NAO context, apart from the client.
 */
package nao.service;

import android.content.Context;
import android.location.Location;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.INAOGeofencingClient;
import com.telmeno.naosdk.api.INAOServiceProvider;
import com.telmeno.naosdk.api.external.NAOERRORCODE;
import com.telmeno.naosdk.api.external.NAOGeofenceData;
import com.telmeno.naosdk.api.external.NAOGeofenceListener;
import com.telmeno.naosdk.api.external.NAOGeofencingListener;
import com.telmeno.naosdk.api.external.NAOSensorsListener;
import com.telmeno.naosdk.api.external.NaoAlert;
import com.telmeno.naosdk.api.external.TALERTRULE;
import com.telmeno.naosdk.api.external.TPOWERMODE;
import com.telmeno.naosdk.managers.NaoServiceManager;

import listeners.GeofencingListenerWrapper;
import listeners.ListenerWrapper;

/**
 * Wraps an external {@link NAOGeofencingListener} into an internal
 * {@link INAOGeofencingClient} client and registers it with the NAO service.
 */
public class GeofencingProvider extends INAOServiceProvider {

    public GeofencingProvider(Context context, Class naoService, String apiKey, NAOGeofencingListener listener, NAOSensorsListener sensorsListener) {
        super(context, naoService, apiKey, listener, sensorsListener);
    }

    @Override
    protected ListenerWrapper createListenerWrapper() {
        // Wraps the external listener together with the context stored by the base provider.
        return new GeofencingListenerWrapper((NAOGeofencingListener) myExternalListener, myContext);
    }

    @Override
    protected void setPowerMode(TPOWERMODE powerMode) {
        getNaoService().setGeofencingClientPowerMode(currentPowerMode, (INAOGeofencingClient) client);
    }

    @Override
    protected void onInitialLocation(Location initiationLocation) {

    }

    @Override
    protected boolean registerClient() {
        // Returns the service's answer on whether registration worked; the cast relies on client
        // having come from createClient.
        return getNaoService().registerGeofencingClient((INAOGeofencingClient) client, myApiKey, myISensorRequestListener);
    }

    @Override
    protected void unregisterClient() {
        getNaoService().unregisterGeofencingClient((INAOGeofencingClient) client);

    }

    @Override
    protected INAOGeofencingClient createClient() {
        return new GeofencingClient2();
    }

    private class GeofencingClient2 extends INAOGeofencingClient {

        @Override
        public void onError(final NAOERRORCODE code, final String message) {
            // The log entry is written before the listener call is handed to dispatch.
            Log.writeToLog(GeofencingClient2.class.getName(), "onError code=" + code + " msg=" + message);
            dispatch(new Runnable() {
                @Override
                public void run() {
                    ((NAOGeofencingListener) myExternalListener).onError(code, message);
                }
            });
        }

        @Override
        public void onFireNaoAlert(final NaoAlert alert, TALERTRULE rule) {
            // alert must be non-null, since its name is read here before dispatch. The rule
            // argument is not passed on; the listener receives only the alert.
            Log.writeToLog(GeofencingClient2.class.getName(), "fireAlert : " + alert.getName());

            dispatch(new Runnable() {
                @Override
                public void run() {
                    ((NAOGeofencingListener) myExternalListener).onFireNaoAlert(alert);
                }
            });
        }

        @Override
        public void onGeofenceStatusChange(final TALERTRULE rule, final int geofenceId, final String geofenceName) {
            // A listener that does not implement NAOGeofenceListener gets no enter or exit calls.
            // Rules other than the enter and exit ones match no case and are dropped. Because a
            // switch on a null enum throws NullPointerException, a null rule fails only once this
            // check passes.
            if (myExternalListener instanceof NAOGeofenceListener) {
                switch (rule) {
                    case ENTERGEOFENCERULE:
                        dispatch(new Runnable() {
                            @Override
                            public void run() {
                                ((NAOGeofenceListener) myExternalListener).onEnterGeofence(geofenceId, geofenceName);
                            }
                        });
                        break;
                    case EXITGEOFENCERULE:
                        dispatch(new Runnable() {
                            @Override
                            public void run() {
                                ((NAOGeofenceListener) myExternalListener).onExitGeofence(geofenceId, geofenceName);
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Retrieves geofence data for the geofence ID.
     *
     * @param geofenceId The ID of the geofence to retrieve data for.
     * @return the geofence data, or {@code null} if there is no NAO context or the lookup fails
     */
    public NAOGeofenceData getGeofenceData(int geofenceId) {
        // Stays null when there is no NAO context or the lookup fails, so callers cannot tell
        // those cases apart.
        NAOGeofenceData geofenceData = null;
        if (NaoServiceManager.getService().getNaoContext() != null) {
            try {
                geofenceData = NaoServiceManager.getService().getNaoContext().geofenceManager.getGeofenceData(geofenceId);
            } catch (RuntimeException e) {
                Log.alwaysError(GeofencingProvider.class.getSimpleName(), e.getMessage());
            }
        }
        return geofenceData;
    }
}
