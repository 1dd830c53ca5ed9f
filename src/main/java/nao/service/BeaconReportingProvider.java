/*
 * Connects a beacon reporting client to the NAO service through the base provider's hooks.
 * newClient makes the client, and registerClient and unregisterClient add it to and remove it from
 * the service using the stored API key and sensor request listener. Unlike the other providers,
 * this one does not pass power mode changes to the service; it only logs them. Errors are the
 * client's only callback: each is logged and then handed to post, which reaches the external
 * NAOBeaconReportingListener.
 */
package nao.service;

import android.content.Context;
import android.location.Location;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.INAOBeaconReportingClient;
import com.telmeno.naosdk.api.INAOServiceProvider;
import com.telmeno.naosdk.api.external.NAOBeaconReportingListener;
import com.telmeno.naosdk.api.external.NAOERRORCODE;
import com.telmeno.naosdk.api.external.NAOSensorsListener;
import com.telmeno.naosdk.api.external.TPOWERMODE;

/**
 * Wraps an external {@link NAOBeaconReportingListener} into an internal
 * {@link INAOBeaconReportingClient} client and registers it with the NAO service.
 */
public class BeaconReportingProvider extends INAOServiceProvider {

    public BeaconReportingProvider(Context context, Class naoService, String apiKey, NAOBeaconReportingListener listener, NAOSensorsListener sensorsListener) {
        super(context, naoService, apiKey, listener, sensorsListener);
    }

    /**
     * Power mode has no effect for beacon reporting; this only logs.
     */
    @Override
    public void setPowerMode(TPOWERMODE powerMode) {
        // The service is never called, so the reporting client keeps whatever power mode it had.
        Log.restricted(BeaconReportingProvider.class.getName(), "set Power Mode has no effect for Beacon Reporting client");
    }

    /**
     * Beacon reporting clients take no action on a delivered location.
     */
    @Override
    protected void deliverLocation(Location initiationLocation) {

    }

    @Override
    protected boolean registerClient() {
        // Returns the service's answer on whether registration worked; the cast relies on client
        // having come from newClient.
        return getNaoService().registerBeaconReportingClient((INAOBeaconReportingClient) client, myApiKey, myISensorRequestListener);
    }

    @Override
    public void unregisterClient() {
        getNaoService().unregisterBeaconReportingClient((INAOBeaconReportingClient) client);
    }

    @Override
    protected INAOBeaconReportingClient newClient() {
        return new BeaconReportingClient();
    }

    private class BeaconReportingClient extends INAOBeaconReportingClient {
        @Override
        public void onError(final NAOERRORCODE code, final String message) {
            // The log entry is written on the calling thread before the listener call is handed to
            // post.
            Log.writeToLog(BeaconReportingClient.class.getName(), "onError code=" + code + " msg=" + message);
            post(new Runnable() {
                @Override
                public void run() {
                    ((NAOBeaconReportingListener) myExternalListener).onError(code, message);
                }
            });
        }
    }
}
