/*
 * Passes the SDK's internal sync results on to the public NAOSyncListener. Each success or failure
 * is re-posted to the application's main looper, so the public listener runs on the main thread
 * whichever thread reported the result.
 */
package ha;

import android.content.ContextWrapper;
import android.os.Handler;

import com.telmeno.naosdk.api.INAOSyncListener;
import com.telmeno.naosdk.api.external.NAOERRORCODE;
import com.telmeno.naosdk.api.external.NAOSyncListener;

public class MainThreadSyncListener extends INAOSyncListener {

    NAOSyncListener listener;
    Handler handler;

    public MainThreadSyncListener(ContextWrapper context, String authority, NAOSyncListener listener){

        this.listener = listener;
        // Handler bound to the main looper, so every posted Runnable runs on the UI thread.
        handler = new Handler(context.getApplicationContext().getMainLooper());
    }

    @Override
    public void onSyncFailure(NAOERRORCODE err, String msg) {

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // The null check runs at delivery time, so with no listener the result is dropped
                // silently.
                if (listener != null) {
                    listener.onSynchronizationFailure(err, msg);
                }
            }
        };
        handler.post(runnable);
    }

    @Override
    public void onSyncSuccess() {

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onSynchronizationSuccess();
                }
            }
        };
        handler.post(runnable);
    }
}
