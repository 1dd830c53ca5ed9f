/*
 * Runs a Bluetooth LE scan and turns each advertisement it hears into a measurement through
 * addMeasurement, whether it comes from the ScanCallback scan, the legacy LeScanCallback or a
 * background scan passed to onNewMeasurements. After each measurement, isTimedOut decides whether
 * message 1 goes to sHandler. startScanning retries startBleScan through launchScan2, and
 * startBleScan posts the actual startScan to the looper's handler. stopScanning and resetBleScan
 * tear the scan down through stopBleScan. In VERY_LOW power mode, scheduleTimeDown and
 * scheduleTimeUp chain delayed runnables that alternate pause and resume, guarded by two pending
 * flags. The foreground callback updates lastScanTime, and onNewMeasurements reads it to decide
 * whether background results are used.
 */
package com.telmeno.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.ISensorObserver;
import com.telmeno.naosdk.api.SensorConfigParam;
import com.telmeno.naosdk.api.TSENSORPOWERMODE;
import com.telmeno.naosdk.api.UuidMap;
import coverage.CoverageListener;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BleSensor43 extends BleSensor implements BluetoothAdapter.LeScanCallback, CoverageListener {

    /**
     * Set by the posted measurement runnables and cleared by stopScanning, so the "first
     * measurement" warning can be logged again after each restart.
     */
    boolean firstMeasurementReceived = false;
    /**
     * True only while background results are being used, so the start of each such stretch is
     * logged once rather than for every result.
     */
    boolean backgroundCollecting = false;
    private ScanCallback scanCallback;
    /**
     * Never reassigned in this class, so every scan this class starts uses the low-latency mode
     * whatever the power mode.
     */
    private int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;

    @Override
    public void onNewMeasurements(ScanResult result){
        long timeStamp = System.currentTimeMillis();

        // Data from the background scan is used only when the foreground scan has
        // delivered nothing for 20 s while the sensor is started.
        double deltaTimeScanInMs = (double)(timeStamp - lastScanTime) ;
        // Example: with lastScanTime at 1000 and timeStamp at 25000 the gap is 24000 ms, which is
        // over 20000, so the result is recorded; at 15000 the gap is 14000 and the result is
        // dropped.
        if ( deltaTimeScanInMs > 20 * 1000
          && (status == 2 || status == 3)) {
            String address = result.getDevice().getAddress();
            int rssi = result.getRssi() ;

            addMeasurement(address, rssi, timeStamp, result.getScanRecord().getBytes());

            if (!backgroundCollecting){
                backgroundCollecting = true;
                Log.writeToLog(tag, "onNewMeasurements >> start collecting data from Background scan");
                Log.logDebugLine(context, tag + " onNewMeasurements >> collecting data from Background scan") ;
            }

            if (isTimedOut(timeStamp) && sHandler != null) {
                Log.restricted(tag,"*************** MSG_READY_TO_SEND");
                // message 1: ready to send
                sHandler.removeMessages(1);
                sHandler.sendEmptyMessage(1);
            }
            return ;
        }

        // Reached once the foreground scan has reported within the last 20 s or the sensor is in
        // another status, so the next background stretch is logged again.
        if (backgroundCollecting) {
            backgroundCollecting = false;
        }
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // The measurement is handed to scanHandler so that it is recorded on that handler's
        // thread, as the ScanCallback path does. Unlike that path, it leaves lastScanTime
        // unchanged.
        scanHandler.post(new Runnable() {
            @Override
            public void run() {
                firstMeasurementReceived = true ;
                String uuid = device.getAddress();
                long timeStamp = System.currentTimeMillis();
                addMeasurement(uuid, rssi, timeStamp, scanRecord);
                if (isTimedOut(timeStamp) && sHandler != null) {
                    sHandler.removeMessages(1) ;
                    sHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    public BleSensor43(ContextWrapper context, ISensorObserver sensorobserver) {

        super(context, sensorobserver);
        tag = "[BLE]";
        Log.logDebugLine(this.context, tag + ">> BleSensor43 constructor");
    }

    /**
     * Reads the "timeDown" option in seconds. It returns 0 when the map, the options or the key
     * are missing, and Long.valueOf throws NumberFormatException on a non-numeric value.
     */
    private long getTimeDown() {
        Long result = (long)0;
        if (uuidMap != null && !uuidMap.getOptions().isEmpty()){
            String p = uuidMap.getOptions().get("timeDown");
            if (p != null)
                result = Long.valueOf(p);
        }
        return result;
    }

    /*
    * A Handler is used to simulate a scan window:
    * scan ON for timeUp seconds -> scan OFF for timeDown seconds -> ...
    */
    private long getTimeUp() {
        Long result = (long)0;
        if (uuidMap != null && !uuidMap.getOptions().isEmpty()){
            String p = uuidMap.getOptions().get("timeUp");
            if (p != null)
                result = Long.valueOf(p);
        }
        return result;
    }

    /**
     * Created once and reused, because BluetoothLeScanner.stopScan only stops a scan when it is
     * given the same callback instance that startScan received.
     */
    private ScanCallback getScanCallback() {
        if (scanCallback == null) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, final ScanResult result) {

                    // The flag is read here on the callback thread but set only later inside the
                    // posted runnable, so results that arrive before the first runnable runs can
                    // each log this warning.
                    if (!firstMeasurementReceived){
                        Log.alwaysWarn(tag, "BLE Scan : success, first measurement received from the sensor");
                        Log.logDebugLine(context, tag + ">> BLE Scan : success, first measurement received from the sensor") ;
                    }

                    scanHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            firstMeasurementReceived = true ;

                            // remembered so that onNewMeasurements ignores the background scan while this one delivers
                            lastScanTime = System.currentTimeMillis();

                            String address = result.getDevice().getAddress();
                            int rssi = result.getRssi();
                            long timeStamp = System.currentTimeMillis();
                            addMeasurement(address, rssi, timeStamp, result.getScanRecord().getBytes());
                            if (isTimedOut(timeStamp)) {
                                if (sHandler != null) {
                                    sHandler.removeMessages(1);
                                    sHandler.sendEmptyMessage(1);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    Log.alwaysWarn(tag, "BLE Scan : onBatchScanResults ..........................");
                }

                @Override
                public void onScanFailed(int errorCode) {
                    Log.writeToLog(tag, "BLE Scan : onScanFailed with code : " + errorCode);
                    Log.logDebugLine(context, tag + " >> onScanFailed >> errorCode: " + errorCode) ;

                    if (errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                        int sdk = Build.VERSION.SDK_INT;
                        // Queued messages 5, 2, 8 and 7 are dropped before message 7 is sent, so
                        // exactly one 7 is pending. The adapter is disabled only on Android
                        // versions before 12, or when BLUETOOTH_CONNECT has been granted.
                        if (sHandler != null && advanced) {
                            // disable Bluetooth when the scanner could not be registered
                            sHandler.removeMessages(5);
                            sHandler.removeMessages(2);
                            sHandler.removeMessages(8);
                            sHandler.removeMessages(7);
                            sHandler.sendEmptyMessage(7);
                            if (sdk < Build.VERSION_CODES.S ||
                                    context.getApplicationContext().checkSelfPermission(android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                                BluetoothAdapter.getDefaultAdapter().disable();
                            }
                        }
                    }
                    // An already-started scan is stopped and started again. An internal error goes
                    // to reset() instead, and other codes are only logged.
                    if (errorCode == ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                        resetBleScan();
                    }
                    else if (errorCode == ScanCallback.SCAN_FAILED_INTERNAL_ERROR) {
                        reset();
                    }
                }
            };
        }
        return scanCallback;
    }

    private boolean isAtLeastAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
    /**
     * Tries startBleScan up to 3 times and sleeps 500 ms after each failed try, blocking the
     * caller for up to 1500 ms when all tries fail. An interrupted sleep is printed and the loop
     * carries on.
     */
    private  boolean launchScan2() {
        boolean scanLaunched = false;


        if (adapter != null) {
            int nbLaunchTry = 0 ;
            while (scanLaunched == false && nbLaunchTry < 3) {
                scanLaunched = startBleScan();
                if (scanLaunched == false) {
                    Log.alwaysWarn(tag,"BLE Sensor launchScan(): didnt suceed in start scan, new try...");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                nbLaunchTry++ ;
            }
            if (scanLaunched) {
                Log.alwaysWarn(tag,"BLE Sensor launchScan(): scan launched !");
                return true ;
            }
            else {
                Log.alwaysWarn(tag,"BLE Sensor launchScan(): failed to launch scan");
                return false ;
            }
        } else {
            Log.alwaysWarn(tag,"BLE Sensor launchScan(): bluetooth is null !!");
            return false;
        }
    }

    /**
     * Returns false only when Android 12+ lacks BLUETOOTH_SCAN or posting throws. True means the
     * start was posted, not that startScan succeeded, because errors inside the runnable are only
     * logged.
     */
    private synchronized boolean startBleScan() {
        boolean result = false;
        Log.restricted(tag, "startBleScan >> mode" + mode);

        if (isAtLeastAndroid12()
                && context.getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.BLUETOOTH_SCAN)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        final ScanSettings.Builder scanSettingBuilder = new ScanSettings.Builder();
        scanSettingBuilder.setScanMode(scanMode);
        // With a report delay of 0, results come one by one through onScanResult rather than
        // through onBatchScanResults.
        scanSettingBuilder.setReportDelay(0); //result must be delivered immediately.
        scanSettingBuilder.build();
        scanSettingBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        scanSettingBuilder.setMatchMode(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);

        final ScanCallback callback = getScanCallback();
        try {
            // The scanner is fetched inside the runnable, so the adapter's enabled state is
            // checked when the looper runs it rather than when the start was requested.
            new Handler(looper).post(new Runnable() {
                @Override
                            public void run() {
                    Log.restricted(getClass().getSimpleName(), "BT >> " + ((adapter != null) ? ("Enabled: " + adapter.isEnabled()) : "NULL") + ", advancedControl: " + advanced);
                    if (adapter != null && adapter.isEnabled())
                    {
                        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner() ;
                        if ( scanner != null ) {
                            Log.logDebugLine(context, tag + "startBleScan with filter size: " + scanFilters.size());
                            try {
                                Log.logDebugLine(context, tag + " startBleScan >> try to scanner.startScan - filter size: " + scanFilters.size());
                                scanner.startScan(scanFilters, scanSettingBuilder.build(), callback);
                            }
                            catch (Exception e) {
                                Log.writeToLog("BleSensor43","Enable to start Ble Sensor: " + e.toString()) ;
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e) {
            Log.alwaysWarn(tag,"Enable to start Ble Sensor: " + e.toString()) ;
            return false;
        }

        // if VERY_LOW mode -> schedule first Off date
        if (mode == SensorMode.VERY_LOW && !disabled){
            // A new duty cycle is started only when none is pending, so repeated restarts in
            // VERY_LOW mode do not stack timers.
            if (!timeDownPending && !timeUpPending) {
                scheduleTimeDown();
            }
        }

        result = true;
        return result;
    }

    private synchronized void stopBleScan() {
        if (scanHandler != null) {
            // All callbacks and messages on scanHandler are dropped, not only those of the scan.
            scanHandler.removeCallbacksAndMessages(null);
        }
        // stopScan is skipped when Bluetooth is off or no callback was ever created. The three
        // listed exceptions are caught, and the null-pointer case is silent.
        if (adapter != null && adapter.isEnabled() &&
                adapter.getBluetoothLeScanner() != null) {
            if (scanCallback != null) {

                try {
                    Log.logDebugLine(context,tag + " stopScan callback (" + scanCallback + ")") ;
                    adapter.getBluetoothLeScanner().stopScan(scanCallback);
                } catch (IllegalArgumentException e) {
                    Log.alwaysWarn(tag,tag + "can't stop scan ble (bluetooth.getBluetoothLeScanner().stopScan)");
                } catch (NullPointerException e) {
                } catch (IllegalStateException e) {
                    Log.alwaysWarn(tag,tag + "can't stop scan ble (bluetooth.getBluetoothLeScanner().stopScan)");

                }
            }
        }
    }

    @Override
    protected void stopScanning()
    {
        Log.restricted(tag,  ">> finalizeBleSensors");

        Log.logDebugLine(context.getApplicationContext(), tag + "finalizeBleSensors") ;


        if (adapter != null ) {
            stopBleScan() ;
        }
        // The clear is done under the measurements lock, which keeps it from running during a
        // change made by another thread that holds the same lock.
        firstMeasurementReceived = false;
        synchronized(measurements) {
            measurements.clear();
        }
        scanHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Accepts six hex pairs separated by ':' or '-', mixed separators included, plus an optional
     * trailing separator. Because of the ^ and $ anchors, find() only succeeds when the whole
     * string matches. A null argument throws.
     */
    public boolean isValidMacAddress(String mac ){
        String pattern = "^([a-fA-F0-9]{2}[:\\-]){5}[a-fA-F0-9]{2}[:\\-]?$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(mac);
        return m.find();
    }

    @Override
    public void applyScanFilters(List deviceAddr){
        Log.logDebugLine(context.getApplicationContext(), tag + " setDevicesFilter >> devicesAdrr: " + deviceAddr.size());
        // Without an initialized filter list, the call returns and leaves the filters untouched.
        if (scanFilters == null){
            Log.alwaysWarn(tag, "Scan filter not initialized: unable to set filer");
            return;
        }

        // The filters are replaced, not merged, and they only take effect at the next startScan
        // because this method does not restart the scan. An empty or all-invalid list leaves no
        // filters.
        scanFilters.clear();
        Iterator iter = deviceAddr.iterator();
        while(iter.hasNext()){
            String address = (String)iter.next();
            Log.logDebugLine(context.getApplicationContext(), tag + " setDevicesFilter >> " + address + ", validate(mac): " + isValidMacAddress(address));
            if (isValidMacAddress(address)) {
                // ScanFilter requires an uppercase, colon-separated 17-character address. Example:
                // "aa-bb-cc-dd-ee-ff-" becomes "AA:BB:CC:DD:EE:FF:", 18 characters, and is cut to
                // "AA:BB:CC:DD:EE:FF".
                String filterAddress = address.toUpperCase(Locale.US).replace('-', ':');
                if (filterAddress.length() > 17) {
                    filterAddress = filterAddress.substring(0, 17);
                }
                scanFilters.add(new ScanFilter.Builder().setDeviceAddress(filterAddress).build());
            }
        }
    }

    /**
     * stopBleScan also empties scanHandler, so measurement runnables that have not run yet are
     * lost. The scan restarts only in status 2 or 3, the same statuses onNewMeasurements accepts.
     */
    public void resetBleScan() {
        Log.logDebugLine(context, tag + " resetBleScan >> mode: " + mode) ;
        try {
            stopBleScan();
        } catch (Exception e) {
            Log.alwaysWarn(tag, "Internal Android exception scanning for beacons");
        }
        if (status == 2 || status == 3) {
            startBleScan();
        }
    }

    /**
     * Each is set while its delayed runnable is pending. Clearing one makes that runnable do
     * nothing when it fires, which ends the pause/resume cycle.
     */
    private boolean timeDownPending = false;
    private boolean timeUpPending = false;

    @Override
    public void    onEnterCoverage() {
        Log.restricted(tag, " >> onEnterCoverage");
    }
    @Override
    public void onExitCoverage() {
        Log.restricted(tag, " >> onExitCoverage");
        // Leaving coverage pauses the sensor, and entering a monitoring region resumes it. The
        // other two callbacks only log.
        pause();
    }

    @Override
    public void onEnterMonitoringRegion() {
        Log.restricted(tag, " >> onEnterMonitoringRegion");
        resume();
    }
    @Override
    public void onExitMonitoringRegion() {
        Log.restricted(tag, " >> onExitMonitoringRegion");
    }

    /**
     * The pending flag is set only when the sensor is started and the next step is posted, so a
     * later startBleScan can start a new cycle.
     */
    public void scheduleTimeDown(){
        Log.restricted(tag, "scheduleTimeDown");
        // Example: with timeDown "30" and timeUp "10", the scan is paused for 30000 ms, resumed
        // for 10000 ms, and so on while the sensor stays started.
        long mSecondDown = getTimeDown();
            // Simulates sleep mode: pause the scan for timeDown seconds
        if (isStarted()){
            timeDownPending = true;
            pause();
            // A timeDown of 0 makes the delay 0, so scheduleTimeUp follows at once.
            new Handler(looper).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (timeDownPending){
                                timeDownPending = false;
                                scheduleTimeUp();
                            }
                        }
                    },
                    mSecondDown*1000
            );
        }
    }

    /**
     * Mirror of scheduleTimeDown: it resumes the scan and posts the next pause after timeUp
     * seconds. When the sensor is no longer started, nothing is posted and the cycle stops.
     */
    public void scheduleTimeUp(){
        Log.restricted(tag, "scheduleTimeUp >> isTimeUp && isBleStartPending()" + timeUpPending + " && " + isStarted());
        long mSecondUp = getTimeUp();
        //resume scanning for timeUp seconds
        if (isStarted()){
            timeUpPending = true;
            resume();
            new Handler(looper).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (timeUpPending){
                                timeUpPending = false;
                                scheduleTimeDown();
                            }
                        }
                    },
                    mSecondUp*1000
            );
        }
    }
    @Override
    public boolean isRunning() {
        // Status 3 is excluded here even though scan restarts treat it like status 2.
        return status == 2;
    }

    @Override
    public void setConfigParam(SensorConfigParam arg0) {
    }

    @Override
    public void setPowerMode(TSENSORPOWERMODE mode) {
        Log.alwaysWarn(tag, "set Power Mode from native : " + mode);
        // Clearing both pending flags turns any queued cycle runnable into a no-op. If the scan
        // was in its off phase it is resumed before the restart.
        if (mode == TSENSORPOWERMODE.HIGH) {
            this.mode = SensorMode.HIGH ;
            boolean scanPaused = timeDownPending;
            timeDownPending = false;
            timeUpPending = false;
            if (scanPaused) {
                resume();
            }
            resetBleScan();
        }
        else if (mode == TSENSORPOWERMODE.LOW) {
            // VERY_LOW needs both durations to be positive, so a zero or missing option falls back
            // to LOW, which does not restart the scan. Example: timeDown 30 with timeUp 0 gives
            // LOW.
            if (getTimeDown() > 0 && getTimeUp() > 0)
                this.mode = SensorMode.VERY_LOW;
            else
                this.mode = SensorMode.LOW ;

        }

        // Restarting in VERY_LOW lets startBleScan schedule the first pause. This also runs when a
        // mode other than HIGH or LOW arrives while VERY_LOW is already set.
        if (this.mode == SensorMode.VERY_LOW) {
            resetBleScan();
        }
    }

    @Override
    public void start() {

        super.start();

        // The parent's start runs even for a disabled sensor, but the started flag and command 0
        // are skipped then.
        if (disabled) return ;

        started = true;
        dispatchCommand(0, 0);
    }

    @Override
	public void stop() {
        super.stop();
		
		// As in start(), the parent runs first, and the flag and command 1 are only applied to an
		// enabled sensor.
		if (disabled) return ;

        started = false;

        dispatchCommand(1, 0);
	}
	
	@Override
	protected synchronized boolean startScanning() {
        measurements.clear();

        // Both times are reset to now, so background results stay ignored for the first 20 s of a
        // new scan.
        lastTimestamp = System.currentTimeMillis();
        lastScanTime = System.currentTimeMillis();
        boolean ret = false;

        if (adapter != null) {
            ret = launchScan2();
        } else {
            Log.alwaysWarn(tag,"BLE Sensor BluetoothAdapter.getDefaultAdapter() is null");
            ret = false;
        }

        if (ret) {
            // Status 2 is set only after launchScan2 reports success, so a failed launch leaves
            // the status as it was.
            setStatus(2);
        }

        return ret;
    }
}
