/*
 * Stand-in for the office-workplace scanner SDK (room sensors read over the building's network),
 * which no registry serves and which talks to devices (README, "Stand-ins"). The client holds the
 * schedulers that the app's scans run on and sets up the SDK's component: its login manager.
 */
package sdk.workplace.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import sdk.workplace.scanner.di.ComponentRegistry;
import sdk.workplace.scanner.di.ScannerComponentImpl;
import sdk.workplace.scanner.login.LoginManager;

public class ScannerClient {

    /** The one client of the process; the app creates it once. */
    public static ScannerClient instance;

    public final Scheduler ioScheduler = Schedulers.io();

    public final Scheduler mainScheduler;

    /**
     * licensesToClient: the licence hashes the app holds, to their client names. callbackLooper:
     * where results are delivered (null: the main looper).
     */
    public ScannerClient(Context context, Map<String, String> licensesToClient, Looper callbackLooper) {
        Handler handler = new Handler(callbackLooper != null ? callbackLooper : Looper.getMainLooper());
        mainScheduler = Schedulers.from(handler::post);
        ComponentRegistry.component = new ScannerComponentImpl(
                new LoginManager(context.getSharedPreferences("workplace_scanner", Context.MODE_PRIVATE)));
    }
}
