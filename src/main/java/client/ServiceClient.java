/*
 * Wraps one bindService connection. bind stores a callback and asks the system to bind. When the
 * connection is made, onServiceConnected runs that callback. unbind releases the binding.
 */
package client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A provider's own binding to the NAO service: once it is connected, the provider registers its
 * client.
 */
public class ServiceClient implements ServiceConnection {

    protected final Context context;
    private Runnable onConnected;
    private boolean bound;

    public ServiceClient(Context context) {
        this.context = context;
    }

    public void bind(Class<?> serviceClass, Runnable onConnected) {
        this.onConnected = onConnected;
        // bound records whether bindService accepted the request, so unbind calls unbindService
        // only when a binding exists.
        bound = context.bindService(new Intent(context, serviceClass), this, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder itself is never kept; only the stored callback runs.
        if (onConnected != null) {
            onConnected.run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
