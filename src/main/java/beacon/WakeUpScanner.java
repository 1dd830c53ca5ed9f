/*
 * Starts and stops a low-power background BLE scan with filters built from the app's stored UUID
 * list. Scan results are delivered by PendingIntent to BackgroundScanReceiver on API 30 and below,
 * or to WakeUpReceiver above it. Wake-up counts as enabled while a notifier class name is saved or
 * the static listeners list holds entries, and the scan follows listeners as they are added or
 * removed. Whether a scan runs is read back from the existence of its PendingIntent, not stored.
 * registerWakeUp merges the scan result with geofence registration into one status.
 */
package beacon;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.telmeno.helpers.Log;
import com.telmeno.helpers.PrefHelper;
import com.telmeno.helpers.ServiceHelper;
import com.telmeno.models.AreaStateController;
import com.telmeno.models.BackgroundScanReceiver;
import com.telmeno.models.ExitRegionHandler;
import com.telmeno.models.SharedPrefsAreaStore;
import com.telmeno.naosdk.api.external.NAOWakeUpNotifier;
import com.telmeno.naosdk.api.external.NAOWakeUpRegistrationListener;
import com.telmeno.naosdk.api.external.TNAOWAKEUP_REGISTER_STATUS;
import com.telmeno.naosdk.controllers.AndroidCoverageService;
import com.telmeno.naosdk.controllers.WakeUpReceiver;
import com.telmeno.naosdk.managers.NaoContext;

import platform.ManifestChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wakeup.ExitRegionScheduler;
import wakeup.ScanStateReceiver;
import wakeup.WakeUpListener;

public class WakeUpScanner {
    /**
     * Holds WeakReference entries to WakeUpListener objects. The list is static, so every instance
     * sees the same registrations. Cleared entries are pruned on start and stop.
     */
    public static List listeners = new ArrayList();
    /**
     * Registered at runtime on API 30 and below. Above that, the manifest receiver is enabled
     * instead.
     */
    public static BroadcastReceiver backgroundScanReceiver;
    private final String tag = WakeUpScanner.class.getSimpleName();
    private String statusMessage = "";
    private Context context;
    private SharedPrefsAreaStore config;
    private AreaStateController areaController;

    static {
        new ScanStateReceiver();
        backgroundScanReceiver = new BackgroundScanReceiver();
        new WakeUpReceiver();
    }

    public WakeUpScanner(Context context) {
        // Keeps the application context, which outlives any Activity passed in.
        this.context = context.getApplicationContext();
        config = new SharedPrefsAreaStore(this.context);
        areaController = new AreaStateController(config);
    }

    /**
     * Request code 3 and the action event_new_scan_result must match the lookup in
     * isBackgroundScanRunning, or that check can no longer find the scan. FLAG_MUTABLE lets the
     * system add scan results to the intent.
     */
    private PendingIntent getBackgroundScanIntent(boolean checkExit) {
        Intent intent;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            intent = new Intent(context, BackgroundScanReceiver.class);
        } else {
            intent = new Intent(context, WakeUpReceiver.class);
        }
        intent.setAction("event_new_scan_result");
        return PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Creates a new object on each call, using the no-argument constructor of the class named in
     * the [naosdk]wake_up_notifier preference. Returns null when that preference is unset or the
     * class cannot be found or instantiated.
     */
    public static NAOWakeUpNotifier createWakeUpNotifier(Context context) {
        try {
            String notifierClassName = PrefHelper.get(context, "[naosdk]wake_up_notifier", null);
            if (notifierClassName != null) {
                NAOWakeUpNotifier notifier = (NAOWakeUpNotifier) Class.forName(notifierClassName).newInstance();
                notifier.setContext(context);
                return notifier;
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List getListeners() {
        return listeners;
    }

    public static void stopAndroidCoverageService(Context context) {
        context.stopService(new Intent(context, AndroidCoverageService.class));
    }

    public static void setInsideBeaconRegion(Context context, boolean inside) {
        PrefHelper.put(context, "inside_beacon_region", inside);
    }

    /**
     * Starts only when a notifier class is configured and the manifest declares
     * AndroidGeofencingService. A timeout of -1 becomes 3600000. Any other value, including the 0
     * sent by startCoverageCheck, is passed unchanged.
     */
    public static void startAndroidCoverageService(Context context, boolean checkExit, int timeout) {
        if (createWakeUpNotifier(context) != null) {
            if (ManifestChecker.isServiceDeclared(context, "com.telmeno.naosdk.controllers.AndroidGeofencingService")) {
                Intent intent = new Intent(context, AndroidCoverageService.class);
                intent.putExtra("extra_timeout", timeout != -1 ? timeout : 3600000);
                if (checkExit) {
                    intent.setAction("action_check_exit");
                }
                Log.logDebugLine(context, "startAndroidCoverageService >> checkExit: " + checkExit + ", timeout: " + timeout);
                ServiceHelper.startServiceWithSdkVersion(context, intent, true);
            }
        }
    }

    public static boolean isInsideBeaconRegion(Context context) {
        return PrefHelper.get(context, "inside_beacon_region", false);
    }

    /**
     * Reads two hex digits per byte, high digit first: "4c0f" gives {0x4C, 0x0F}. An odd length
     * makes the last charAt(i + 1) throw StringIndexOutOfBoundsException.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }

    public static void startCoverageCheck(Context context, boolean checkExit) {
        startAndroidCoverageService(context, checkExit, 0);
    }

    /**
     * Returns false when Bluetooth is off, and also cancels the scan intent so that later checks
     * agree. Also returns false when the adapter check throws. Otherwise FLAG_NO_CREATE makes
     * getBroadcast return the existing intent or null, so a non-null result means a scan was
     * started and not cancelled.
     */
    private boolean isBackgroundScanRunning() {
        boolean running = false;
        try {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Log.alwaysWarn(tag, "is scan running: BLE disabled");
                statusMessage += " - BLE disabled";
                getBackgroundScanIntent(false).cancel();
                return false;
            }
        } catch (Exception e) {
            Log.alwaysWarn(tag, "isBackgroundScanRunning: error");
            return false;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            intent = new Intent(context, BackgroundScanReceiver.class);
        } else {
            intent = new Intent(context, WakeUpReceiver.class);
        }
        intent.setAction("event_new_scan_result");
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        Log.restricted(tag, ">> background scan is running: " + (broadcast != null));
        if (broadcast != null) {
            running = true;
        }
        return running;
    }

    /**
     * Above API 30 the receivers are manifest components, enabled here and disabled in
     * unregisterBackgroundScanReceiver. Below that, this is a no-op because registerWakeUp
     * registers the receiver at runtime.
     */
    public void registerBackgroundScanReceiver() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            return;
        }
        Log.logDebugLine(context, tag + " registerBackgroundScanReceiver");
        ComponentName componentName = new ComponentName(context, BackgroundScanReceiver.class);
        PackageManager packageManager = context.getPackageManager();
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(context, WakeUpReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void setScanInterval(int interval) {
        areaController.setExitPeriodJob(interval);
    }

    public void registerWakeUp(String key, NAOWakeUpRegistrationListener naoWakeUpRegistrationListener) {
        // Unregistering first keeps a repeated call from registering the same receiver twice. The
        // receiver listens for Bluetooth adapter state changes.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            unregisterBackgroundScanReceiver();
            context.getApplicationContext().registerReceiver(backgroundScanReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
        }
        registerBackgroundScanReceiver();
        statusMessage = "";
        // Wraps the caller's listener. Each geofence status triggers a scan attempt, and the two
        // results are merged into one status for the caller.
        NAOWakeUpRegistrationListener registrationListener = new NAOWakeUpRegistrationListener() {
            public void onStatusChanged(TNAOWAKEUP_REGISTER_STATUS registerStatus, String message) {
                boolean registered = registerStatus == TNAOWAKEUP_REGISTER_STATUS.REGISTERED;
                String prefix = "";
                String fullMessage;
                boolean scanStarted = WakeUpScanner.this.startScanWithUuids();
                if (naoWakeUpRegistrationListener != null) {
                    // If both succeeded, the status passes through. Scan only gives
                    // REGISTERED_SITES_EVENTS, geofences only gives REGISTERED_GEOFENCES_EVENTS,
                    // and neither gives REGISTER_ERROR. Each case adds a matching suffix to the
                    // message.
                    if (registered && scanStarted) {
                        fullMessage = prefix + message + " - site events registered!";
                    } else if (registered || scanStarted) {
                        if (scanStarted) {
                            registerStatus = TNAOWAKEUP_REGISTER_STATUS.REGISTERED_SITES_EVENTS;
                            fullMessage = prefix + message + "\n- Only Sites events will be send";
                        } else {
                            registerStatus = TNAOWAKEUP_REGISTER_STATUS.REGISTERED_GEOFENCES_EVENTS;
                            fullMessage = prefix + message + "\nSite events registration issue, try turning on bluetooth on your device \n- Only Geofences events will be send";
                        }
                    } else {
                        registerStatus = TNAOWAKEUP_REGISTER_STATUS.REGISTER_ERROR;
                        fullMessage = prefix + message;
                    }
                    naoWakeUpRegistrationListener.onStatusChanged(registerStatus, fullMessage);
                    // When the coverage service is already running, onEnterBeaconArea is called at
                    // once on a newly created notifier.
                    if (scanStarted && AndroidCoverageService.isRunning() && WakeUpScanner.createWakeUpNotifier(context) != null) {
                        WakeUpScanner.createWakeUpNotifier(context).onEnterBeaconArea();
                    }
                }
            }
        };
        // GeofencingService receives the wrapped listener, not the caller's.
        GeofencingService geofencingService = new GeofencingService(context);
        geofencingService.setWakeUpListener(registrationListener);
        geofencingService.startGeofenceMonitoring(key);
    }

    /**
     * Removes the given listener's entries and any cleared ones. A null listener removes only
     * cleared entries. The scan is torn down only if wake-up is no longer enabled, or when force
     * is set.
     */
    public void stopWakeUpBackgroundScan(WakeUpListener listener, boolean force) {
        Log.restricted(tag, "stopWakeUpBackgroundScan >> " + listener + ", force: " + force);
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            if (weakReference.get() != null && weakReference.get() == listener || weakReference.get() == null) {
                it.remove();
            }
        }
        if (!isWakeUpEnabled() || force) {
            setInsideBeaconRegion(context, false);
            ExitRegionScheduler.getInstance(context).stop();
            areaController.triggerExitRegion();
            if (isBackgroundScanRunning()) {
                stopBackgroundScan();
            }
        }
    }

    /**
     * A cleared weak reference still counts as a listener until a start or stop call prunes it.
     */
    public boolean isWakeUpEnabled() {
        if (PrefHelper.get(context, "[naosdk]wake_up_notifier", null) != null || !listeners.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when startScan accepted the filters. Above API 30, BLUETOOTH_SCAN is
     * required first. On every API, ACCESS_FINE_LOCATION is then required. A missing permission is
     * added to statusMessage and nothing starts.
     */
    protected boolean startBackgroundScan(List list) {
        boolean started;
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!defaultAdapter.isEnabled()) {
            Log.alwaysWarn(tag, "enableBackgroundDetection: BLE disabled");
            statusMessage += " - BLE disabled";
            return false;
        }
        started = false;
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);

        // startScan with a PendingIntent returns 0 on success.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED) {
            statusMessage += " - BLUETOOTH_SCAN missing.";
        } else if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            started = defaultAdapter.getBluetoothLeScanner().startScan(list, builder.build(), getBackgroundScanIntent(true)) == 0;
        } else {
            statusMessage += " - ACCESS_FINE_LOCATION missing.";
        }
        Log.logDebugLine(context, "startBackgroundScan >> " + started);
        if (started) {
            // While a scan runs, the receiver preference names ExitRegionHandler.
            // stopBackgroundScan resets it to an empty string.
            PrefHelper.put(context, "background_scan_receiver", ExitRegionHandler.class.getName());
            // On API 30 and below, an ExitRegionScheduler is started, using the saved exit period
            // when it is 0 or more. Above that, the area is reset to outside and an exit is
            // triggered at once.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                ExitRegionScheduler scheduler = ExitRegionScheduler.getInstance(context);
                int exitPeriodJob = areaController.getExitPeriodJob();
                if (exitPeriodJob > -1) {
                    scheduler.setPeriod(exitPeriodJob);
                }
                scheduler.start();
            } else {
                Log.alwaysWarn(tag, "result true but states nok");
                setInsideBeaconRegion(context, false);
                areaController.triggerExitRegion();
            }
        }
        // Called only for its log line; the result is ignored.
        isBackgroundScanRunning();
        return started;
    }

    /**
     * Listeners are compared by identity, so an existing entry is not duplicated. A null listener
     * adds nothing but still tries to start the scan. Weak references keep this list from holding
     * listeners alive.
     */
    public boolean startWakeUpBackgroundScan(WakeUpListener listener) {
        Log.restricted(tag, "startWakeUpBackgroundScan >> new listener: " + listener);
        Iterator it = listeners.iterator();
        boolean found = false;
        while (it.hasNext()) {
            WeakReference weakReference = (WeakReference) it.next();
            if (weakReference.get() != null && weakReference.get() == listener) {
                found = true;
            } else if (weakReference.get() == null) {
                it.remove();
            }
        }
        if (!found && listener != null) {
            listeners.add(new WeakReference(listener));
        }
        return startScanWithUuids();
    }

    protected void stopBackgroundScan() {
        Log.writeToLog(tag, ">> stopBackgroundScan");
        PrefHelper.put(context, "background_scan_receiver", "");
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!defaultAdapter.isEnabled()) {
            Log.writeToLog(tag, ">> stopBackgroundScan: BLE disabled");
        }
        if (defaultAdapter.getBluetoothLeScanner() != null) {
            Log.writeToLog(tag, ">> stopBackgroundScan: stopScan(getBackgroundScanIntent())");
            // On API above 30 without BLUETOOTH_SCAN, stopScan is skipped; the intent is still
            // cancelled and the receivers disabled.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED) {
                defaultAdapter.getBluetoothLeScanner().stopScan(getBackgroundScanIntent(false));
            }
        }
        // Once cancelled, the FLAG_NO_CREATE lookup in isBackgroundScanRunning finds nothing, so
        // it reports false.
        getBackgroundScanIntent(false).cancel();
        unregisterBackgroundScanReceiver();
        isBackgroundScanRunning();
    }

    public void setScanTimeout(int timeout) {
        areaController.setExitAreaTime(timeout);
    }

    /**
     * Passing null as the listener leaves registered listeners in place. The scan therefore stops
     * only when no notifier or listener remains.
     */
    public void stopMonitoringForOnSiteWakeUp() {
        Log.restricted(tag, ">> stopMonitoringForOnSiteWakeUp");
        stopAndroidCoverageService(context);
        stopWakeUpBackgroundScan(null, false);
    }

    /**
     * Builds filters and starts a scan only when none is running and wake-up is enabled. Otherwise
     * it returns whether a scan is running while wake-up is enabled, so an already running scan
     * yields true.
     */
    protected boolean startScanWithUuids() {
        if (!isBackgroundScanRunning() && isWakeUpEnabled()) {
            // Interval 90 and timeout 180 are stored in the area state before each new scan start.
            setScanInterval(1 * 90);
            setScanTimeout(1 * 180);
            List uuidList = null;
            try {
                // Loading the UUID list needs both the .nao external files directory and the saved
                // app key. Any exception while loading is logged and leaves the list null.
                if (!(context.getExternalFilesDir(".nao") == null || PrefHelper.getSecure(context, "[naosdk]logs_app_key", null) == null)) {
                    uuidList = NaoContext.getUuidList(context.getExternalFilesDir(".nao").getAbsolutePath(), PrefHelper.getSecure(context, "[naosdk]logs_app_key", null));
                }
            } catch (Exception e) {
                Log.alwaysWarn(tag, e.toString());
            }
            // A null or empty list adds a status note and returns false without scanning.
            if (uuidList == null || uuidList.isEmpty()) {
                statusMessage += " - UUID list is empty";
            } else {
                List scanFilters = new ArrayList();
                Iterator it = uuidList.iterator();
                while (it.hasNext()) {
                    String uuid = (String) it.next();
                    Log.restricted(tag, ">>  " + uuid);
                    // Manufacturer data layout with the 16-byte UUID starting at offset 2; the mask matches only the UUID bytes.
                    byte[] manufacturerData = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
                    // Each UUID string should hold 32 hex digits. Fewer than 16 bytes make
                    // arraycopy throw, and this line is outside the try above.
                    System.arraycopy(hexToBytes(uuid), 0, manufacturerData, 2, 16);
                    scanFilters.add(new ScanFilter.Builder().setManufacturerData(76, manufacturerData, new byte[]{(byte) 0, (byte) 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0}).build());
                }
                return startBackgroundScan(scanFilters);
            }
            return false;
        }
        return isBackgroundScanRunning() && isWakeUpEnabled();
    }

    public void unregisterBackgroundScanReceiver() {
        // On API 30 and below, this undoes the runtime registration made in registerWakeUp.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            try {
                context.getApplicationContext().unregisterReceiver(backgroundScanReceiver);
            } catch (IllegalArgumentException e) {
                // The receiver was not registered.
            }
            return;
        }
        Log.logDebugLine(context, tag + " unregisterBackgroundScanReceiver");
        ComponentName componentName = new ComponentName(context, BackgroundScanReceiver.class);
        PackageManager packageManager = context.getPackageManager();
        // DONT_KILL_APP keeps the running process alive.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        packageManager.setComponentEnabledSetting(new ComponentName(context, WakeUpReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
