/*
 * Connects a beacon proximity client to the NAO service through the base provider's hooks.
 * newClient makes the client, registerClient and unregisterClient add it to and remove it from the
 * service using the stored API key and sensor request listener, and setPowerMode forwards a mode
 * for that client. The client gets three kinds of callback from the service: beacon range,
 * proximity state change and error. Each is handed to post, which reaches the external
 * NAOBeaconProximityListener with the same arguments. Only errors are logged first.
 */
package nao.service;

import android.content.Context;
import android.location.Location;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.INAOProximityClient;
import com.telmeno.naosdk.api.INAOServiceProvider;
import com.telmeno.naosdk.api.external.NAOBeaconProximityListener;
import com.telmeno.naosdk.api.external.NAOERRORCODE;
import com.telmeno.naosdk.api.external.NAOSensorsListener;
import com.telmeno.naosdk.api.external.TBEACONSTATE;
import com.telmeno.naosdk.api.external.TPOWERMODE;

/**
 * Wraps an external {@link NAOBeaconProximityListener} into an internal
 * {@link INAOProximityClient} client and registers it with the NAO service.
 */
public class BeaconProximityProvider extends INAOServiceProvider {

    public BeaconProximityProvider(Context context, Class naoService, String apiKey, NAOBeaconProximityListener listener, NAOSensorsListener sensorsListener) {
        super(context, naoService, apiKey, listener, sensorsListener);
    }

    @Override
    protected void setPowerMode(TPOWERMODE powerMode) {
        // Applies powerMode to this provider's proximity client.
        getNaoService().setBeaconProximityClientPowerMode(powerMode, (INAOProximityClient) client);
    }

    /**
     * Proximity clients take no action on a delivered location.
     */
    @Override
    protected void deliverLocation(Location initiationLocation) {

    }

    @Override
    protected boolean registerClient() {
        // Returns the service's answer on whether registration worked; the cast relies on client
        // having come from newClient.
        return getNaoService().registerProximityClient((INAOProximityClient) client, myApiKey, myISensorRequestListener);
    }

    @Override
    public void unregisterClient() {
        getNaoService().unregisterProximityClient((INAOProximityClient) client);
    }

    @Override
    protected INAOProximityClient newClient() {
        return new BeaconProximityClient();
    }

    private class BeaconProximityClient extends INAOProximityClient {

        @Override
        public void onBeaconRange(final int range, final String beaconId) {
            // range and beaconId are passed through unchanged; no logging happens on this path.
            post(new Runnable() {
                @Override
                public void run() {
                    ((NAOBeaconProximityListener) myExternalListener).onBeaconRange(range, beaconId);
                }
            });
        }

        @Override
        public void onError(final NAOERRORCODE code, final String message) {
            // The log entry is written before the listener call is handed to post, so errors are
            // recorded even if the posted call runs later.
            Log.writeToLog(BeaconProximityClient.class.getName(), "onError code=" + code + " msg=" + message);
            post(new Runnable() {
                @Override
                public void run() {
                    ((NAOBeaconProximityListener) myExternalListener).onError(code, message);
                }
            });
        }

        @Override
        public void onProximityChange(final TBEACONSTATE state, final String beaconId) {
            // The beacon state goes to the listener exactly as the service reported it.
            post(new Runnable() {
                @Override
                public void run() {
                    ((NAOBeaconProximityListener) myExternalListener).onProximityChange(state, beaconId);
                }
            });
        }

    }
}
