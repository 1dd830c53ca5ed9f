/*
 * Runs BLE firmware updates from zip files with the Nordic DFU library, keyed by device address,
 * through the instance shared by getInstance. updateZipFirmware records the device name and zip
 * for each address, starts DfuService and keeps the returned controller so abortExecution can stop
 * it. progressListener forwards progress, completion and abort to the BeaconConfClient. After
 * other errors, it retries through the main-thread Handler. setContext must come before
 * registerProgressListener and updateZipFirmware, and setConfClient before any callback arrives,
 * because these paths read those fields.
 */
package beacon;

import android.content.Context;
import android.os.Handler;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.fota.service.BeaconConfClient;
import com.telmeno.naosdk.gatt.DfuService;

import java.util.HashMap;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DfuController {
    private static DfuController instance;
    /**
     * Maps each device address to the controller of the update last started for it. abortExecution
     * removes entries.
     */
    private final HashMap controllers = new HashMap();
    private Context context;
    private BeaconConfClient confClient;
    private String firmwarePath;
    /**
     * Together with deviceNames, holds the zip path and device name of each address's last update.
     * onError reads them back so a retry uses the same inputs.
     */
    private final HashMap firmwarePaths = new HashMap();
    private final HashMap deviceNames = new HashMap();
    private Handler handler;

    private final DfuProgressListener progressListener = new DfuProgressListenerAdapter() {
        public void onDeviceConnecting(String deviceAddress) {
            Log.restricted("DfuServiceController", "onDeviceConnecting : " + deviceAddress);
        }

        public void onDeviceDisconnecting(String deviceAddress) {
            Log.restricted("DfuServiceController", "onDeviceDisconnecting : " + deviceAddress);
        }

        public void onDfuAborted(String deviceAddress) {
            Log.alwaysWarn("DfuServiceController", "onDfuAborted : " + deviceAddress);
            confClient.onDfuError(deviceAddress);
        }

        public void onDfuCompleted(String deviceAddress) {
            Log.alwaysWarn("DfuServiceController", "onDfuCompleted : " + deviceAddress);
            confClient.onDfuComplete(deviceAddress);
        }

        public void onDfuProcessStarting(String deviceAddress) {
            Log.alwaysWarn("DfuServiceController", "onDfuProcessStarting : " + deviceAddress);
        }

        public void onEnablingDfuMode(String deviceAddress) {
            Log.restricted("DfuServiceController", "onEnablingDfuMode : " + deviceAddress);
        }

        // Some errors end the update and are reported to confClient: those whose message, ignoring
        // case, is DFU CHARACTERISTICS NOT FOUND or GATT ERROR. Any other error schedules a new
        // attempt 5000 ms later, and that attempt can fail and schedule another.
        public void onError(final String deviceAddress, int error, int errorType, String message) {
            Log.alwaysError("DfuServiceController", "onError : " + deviceAddress + " --> " + message);
            if (message.equalsIgnoreCase("DFU CHARACTERISTICS NOT FOUND") || message.equalsIgnoreCase("GATT ERROR")) {
                confClient.onDfuError(deviceAddress);
            } else {
                // Retry the update after a short delay.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The retry uses the device name and zip of the last update started for
                        // this device address.
                        updateZipFirmware(deviceAddress, (String) deviceNames.get(deviceAddress), (String) firmwarePaths.get(deviceAddress));
                    }
                }, 5000);
            }
        }

        public void onFirmwareValidating(String deviceAddress) {
            Log.restricted("DfuServiceController", "onFirmwareValidating : " + deviceAddress);
        }

        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Log.alwaysWarn("DfuServiceController", "onProgressChanged : " + deviceAddress + "(" + percent + "%)");
            confClient.onDfuProgress(deviceAddress, percent);
        }
    };

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static DfuController getInstance() {
        if (instance == null) {
            instance = new DfuController();
        }
        return instance;
    }

    public void registerProgressListener() {
        Log.alwaysWarn("DfuServiceController", "registerProgressListener");
        DfuServiceListenerHelper.registerProgressListener(context, progressListener);
    }

    /**
     * The Handler is bound to the context's main looper, so retries posted by onError run on the
     * main thread.
     */
    public void setContext(Context appContext) {
        Log.alwaysWarn("DfuServiceController", "setContext");
        context = appContext;
        handler = new Handler(context.getMainLooper());
    }

    public void setConfClient(BeaconConfClient beaconConfClient) {
        confClient = beaconConfClient;
    }

    /**
     * Does nothing for an address with no stored controller. Any exception from abort is logged
     * and swallowed. The entry is removed only when abort returns normally.
     */
    public void abortExecution(String deviceAddress) {
        try {
            if (controllers.get(deviceAddress) != null) {
                Log.alwaysWarn("DfuServiceController", "abortExecution :" + deviceAddress);
                ((DfuServiceController) controllers.get(deviceAddress)).abort();
                controllers.remove(deviceAddress);
            }
        } catch (Exception e) {
            Log.restricted("DfuServiceController", "abortExecution >> " + e.getMessage());
        }
    }

    /**
     * Synchronized so that concurrent starts do not interleave their map updates. A later call for
     * the same address replaces its stored name, zip and controller.
     */
    public synchronized void updateZipFirmware(String deviceAddress, String deviceName, String zipPath) {
        Log.alwaysWarn("DfuServiceController", "updateZipFW - device: " + deviceAddress);
        firmwarePath = zipPath;
        firmwarePaths.put(deviceAddress, zipPath);
        deviceNames.put(deviceAddress, deviceName);
        // Settings: the bond is not kept, DFU is not forced, up to 3 retries are allowed, packet
        // receipt notifications are off and buttonless secure DFU is enabled.
        DfuServiceInitiator prepareForDfu = new DfuServiceInitiator(deviceAddress).setDeviceName(deviceName).setKeepBond(false).setForceDfu(false).setNumberOfRetries(3).setPacketsReceiptNotificationsEnabled(false).setPacketsReceiptNotificationsValue(12).setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        prepareForDfu.setForeground(false);
        prepareForDfu.setDisableNotification(true);
        // The zip is passed by file path, not by URI.
        prepareForDfu.setZip(null, zipPath);
        // Hands the job to DfuService and keeps the returned controller. Progress then arrives
        // through progressListener once it has been registered.
        DfuServiceController startDfu = prepareForDfu.start(context, DfuService.class);
        controllers.put(deviceAddress, startDfu);
    }
}
