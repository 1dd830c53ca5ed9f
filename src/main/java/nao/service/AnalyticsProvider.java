/*
 * Connects an analytics client to the NAO service through the base provider's hooks. newClient
 * makes the client. registerClient and unregisterClient add it to and remove it from the service,
 * using the stored API key and sensor request listener, and setPowerMode forwards a mode for that
 * same client. Errors from the service are logged and then handed to post, which reaches the
 * external analytics listener instead of calling it in place.
 */
package nao.service;

import android.content.Context;
import android.location.Location;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.INAOAnalyticsClient;
import com.telmeno.naosdk.api.INAOServiceProvider;
import com.telmeno.naosdk.api.external.NAOAnalyticsListener;
import com.telmeno.naosdk.api.external.NAOERRORCODE;
import com.telmeno.naosdk.api.external.NAOSensorsListener;
import com.telmeno.naosdk.api.external.TPOWERMODE;

/**
 * Wraps an external {@link NAOAnalyticsListener} into an internal
 * {@link INAOAnalyticsClient} client and registers it with the NAO service.
 */
public class AnalyticsProvider extends INAOServiceProvider {

    public AnalyticsProvider(Context context, Class naoService, String apiKey, NAOAnalyticsListener listener, NAOSensorsListener sensorsListener) {
        super(context, naoService, apiKey, listener, sensorsListener);
    }

    @Override
    public void setPowerMode(TPOWERMODE powerMode) {
        // Applies powerMode to this provider's analytics client.
        getNaoService().setAnalyticsClientPowerMode(powerMode, (INAOAnalyticsClient) client);
    }

    /**
     * Analytics clients take no action on a delivered location.
     */
    @Override
    protected void deliverLocation(Location initiationLocation) {

    }

    @Override
    protected boolean registerClient() {
        // Returns the service's answer on whether registration worked; the cast relies on client
        // having come from newClient.
        return getNaoService().registerAnalyticsClient((INAOAnalyticsClient) client, myApiKey, myISensorRequestListener);
    }

    @Override
    public void unregisterClient() {
        getNaoService().unregisterAnalyticsClient((INAOAnalyticsClient) client);
    }

    @Override
    protected INAOAnalyticsClient newClient() {
        return new AnalyticsClient();
    }

    private class AnalyticsClient extends INAOAnalyticsClient {

        @Override
        public void onError(final NAOERRORCODE code, final String message) {
            // The log entry is written on the calling thread first. code and message are final so
            // the runnable can carry them to the listener call that post makes later.
            Log.writeToLog(AnalyticsClient.class.getName(), "onError code=" + code + " msg=" + message);
            post(new Runnable() {
                @Override
                public void run() {
                    ((NAOAnalyticsListener) myExternalListener).onError(code, message);
                }
            });
        }
    }
}
