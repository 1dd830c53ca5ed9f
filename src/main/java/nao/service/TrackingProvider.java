/*
 * Passes tracking events from the positioning service to an external NAOTrackingListener: the
 * inner TrackingClient posts delivery-completed and error callbacks to it through post.
 * Registration, unregistration and power mode go to the service returned by getNaoService, using
 * the client built by newClient. deliverLocation has an empty body, so any Location handed to this
 * provider is dropped.
 */
package nao.service;

import android.content.Context;
import android.location.Location;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.INAOServiceProvider;
import com.telmeno.naosdk.api.INAOTrackingClient;
import com.telmeno.naosdk.api.external.NAOERRORCODE;
import com.telmeno.naosdk.api.external.NAOSensorsListener;
import com.telmeno.naosdk.api.external.NAOTrackingListener;
import com.telmeno.naosdk.api.external.TPOWERMODE;

public class TrackingProvider extends INAOServiceProvider {

    public TrackingProvider(final Context context, final Class serviceClass,
            final String apiKey, final NAOTrackingListener externalListener,
            final NAOSensorsListener externalSensorsListener) {
        super(context, serviceClass, apiKey, externalListener, externalSensorsListener);
    }

    /**
     * These Runnables cast and call myExternalListener with no null check, so the provider needs a
     * non-null NAOTrackingListener.
     */
    private class TrackingClient extends INAOTrackingClient {
        @Override
        public void onDeliveryCompleted() {
            post(new Runnable() {
                @Override
                public void run() {
                       ((NAOTrackingListener) myExternalListener).onDeliveryCompleted();
                }
            });
        }

        @Override
        public void onError(final NAOERRORCODE errorCode, final String errorMessage) {
            // Logged before posting, so the entry is written even if the listener call runs later.
            Log.writeToLog(TrackingClient.class.getName(), "onError code=" + errorCode + " msg=" + errorMessage);
            post(new Runnable() {
                @Override
                public void run() {
                      ((NAOTrackingListener) myExternalListener).onError(errorCode, errorMessage);
                }
            });
        }

    }

    @Override
    protected boolean registerClient() {
        return getNaoService().registerTrackingClient((INAOTrackingClient) client, myApiKey, myISensorRequestListener);
    }

    @Override
    protected void unregisterClient() {
        getNaoService().unregisterTrackingClient((INAOTrackingClient) client);
    }

    @Override
    protected INAOTrackingClient newClient() {
        return new TrackingClient();
    }

    @Override
    protected void setPowerMode(final TPOWERMODE mode) {
        getNaoService().setTrackingClientPowerMode(powerMode, (INAOTrackingClient) client);
    }

    @Override
    protected void deliverLocation(Location location) {   
    }

}
