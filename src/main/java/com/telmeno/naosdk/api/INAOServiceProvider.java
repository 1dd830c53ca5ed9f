/*
 * Subclasses supply the engine client, its registration and unregistration, the power mode and
 * location delivery; this base owns the binding life cycle around them. start creates the client
 * once and binds the service class, and stop releases the binding in reverse order. The service
 * manager is looked up afresh through NaoServiceManager's static service on every call, so it
 * reads as null whenever no service or service context exists.
 */
package com.telmeno.naosdk.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.external.NAOSensorsListener;
import com.telmeno.naosdk.api.external.TPOWERMODE;
import com.telmeno.naosdk.managers.NaoServiceManager;

import client.ServiceClient;
import nao.service.SensorRequestRelay;

/**
 * Base of the SDK's service handles (location, tracking, proximity ...): start binds the app's NAO
 * service and registers the handle's client with the engine once connected; stop unregisters it.
 * The engine's callbacks reach the app's listener through post, on the main thread.
 */
public abstract class INAOServiceProvider {

    protected final Context myContext;
    protected Object myExternalListener;
    protected final String myApiKey;
    protected final ISensorRequestListener myISensorRequestListener;
    /**
     * Created lazily by the first start and not cleared by stop, so a later start reuses the same
     * client object.
     */
    protected Object client;
    protected TPOWERMODE powerMode = TPOWERMODE.HIGH;

    private final Class<?> serviceClass;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null from start until stop; it marks this handle as bound and keeps start from binding a
     * second time.
     */
    private ServiceClient serviceClient;

    protected INAOServiceProvider(Context context, Class<?> serviceClass, String apiKey, Object externalListener,
                                  NAOSensorsListener sensorsListener) {
        this.myContext = context.getApplicationContext();
        this.serviceClass = serviceClass;
        this.myApiKey = apiKey;
        this.myExternalListener = externalListener;
        this.myISensorRequestListener = new SensorRequestRelay(handler, sensorsListener, new ContextWrapper(myContext));
    }

    /**
     * The client is registered when the service connects, or at once when this handle is already
     * bound.
     */
    public boolean start() {
        if (client == null) {
            client = newClient();
        }
        // Already bound: no new bind, the registration is simply retried, and the result is false
        // while the service manager is unavailable.
        if (serviceClient != null) {
            return getNaoService() != null && registerClient();
        }
        // The service is started and bound here, but registration waits for the bind callback, so
        // true from this path only means binding was requested.
        NaoServiceManager.startService(myContext, serviceClass);
        serviceClient = newServiceClient();
        serviceClient.bind(serviceClass, new Runnable() {
            @Override
            public void run() {
                if (!registerClient()) {
                    Log.alwaysWarn(INAOServiceProvider.class.getSimpleName(), "client refused by the service");
                }
            }
        });
        return true;
    }

    public void stop() {
        if (serviceClient == null) {
            return;
        }
        // Without a service context there is nothing to unregister from, yet the binding is still
        // released below.
        if (getNaoService() != null) {
            unregisterClient();
        }
        serviceClient.unbind();
        // Clearing the field lets a later start bind again.
        serviceClient = null;
    }

    /**
     * Null while the service is not bound.
     */
    protected INAOServiceManager getNaoService() {
        NaoServiceManager service = NaoServiceManager.getService();
        if (service == null || service.getNaoContext() == null) {
            return null;
        }
        return service.getNaoContext().serviceManager;
    }

    protected void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Neither binds nor checks the binding; what happens while unbound is up to the subclass's
     * registerClient.
     */
    public boolean restartService() {
        return registerClient();
    }

    /**
     * Public and overridable, so a subclass can supply its own ServiceClient for the binding.
     */
    public ServiceClient newServiceClient() {
        return new ServiceClient(myContext);
    }

    protected abstract Object newClient();

    protected abstract boolean registerClient();

    protected abstract void unregisterClient();

    protected abstract void setPowerMode(TPOWERMODE mode);

    protected abstract void deliverLocation(Location location);
}
