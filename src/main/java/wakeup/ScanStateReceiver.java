package wakeup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmeno.helpers.Log;

/**
 * Logs the state changes of the background scan.
 */
public class ScanStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.restricted("ScanStateReceiver", "scan state: " + intent.getAction());
    }
}
