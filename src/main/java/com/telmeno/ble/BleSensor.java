/*
 * Base for a BLE scanning sensor. The constructor starts a looper thread whose run() creates the
 * static BleHandler. The public requests (requestStart, pause, resume, reset, waitForStop,
 * requestRelease) only post messages to that handler, so the matching work (startSensor2,
 * pauseImpl, resumeSensors, resetBle, stopSensors, releaseHandler) runs on that thread. Subclasses
 * supply startScanning, stopScanning and applyScanFilters and feed results through addMeasurement
 * into the shared measurements buffer. deliverMeasurements hands that buffer to the DataSink and
 * the observer, then clears it, but only while status is 2. Status 3 marks paused, 1 stopped or
 * ready, and -1 unavailable.
 */
package com.telmeno.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.os.SystemClock;

import com.telmeno.helpers.BleUtils;
import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.ISensorObserver;
import com.telmeno.naosdk.api.TSENSORBLEUUID;
import com.telmeno.naosdk.api.TSENSORTYPE;
import com.telmeno.naosdk.api.UuidMap;

import app.sensors.LocationSensor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sensing.BaseSensor;
import sensing.BleMeasurement;
import sensing.BleScanData;
import sensing.DataSink;

public abstract class BleSensor extends BaseSensor {

    /**
     * SystemClock.elapsedRealtime() of the last reset that resetBle actually performed; it is
     * compared with elapsedRealtime, not the wall clock.
     */
    protected long lastResetTime = 0;
    /**
     * minimum interval in ms between two scan resets
     */
    protected long resetIntervalMs = 6000;
    protected long delayMs = 1100;
    /**
     * maximum gap in ms after the last delivered measurement before a timeout
     */
    protected double maxGapMs = 1100;
    /**
     * Receives each batch in deliverMeasurements before the observer is notified.
     */
    protected DataSink listener;
    /**
     * Only VERY_LOW changes behaviour here: resetBle returns at once in that mode.
     */
    protected SensorMode mode = SensorMode.HIGH;
    /**
     * Gates reset(); when false no RESET_SENSOR message is posted, although super.reset() still
     * runs.
     */
    protected boolean resetEnabled = true;
    protected long lastScanTime;

    /**
     * Together with logging, makes startSensor2 try to enable the Bluetooth hardware when BLE is
     * not usable.
     */
    protected boolean advanced = false;

    protected BluetoothAdapter adapter;
    protected HandlerThread scanThread;
    protected Handler scanHandler;
    protected Handler mainHandler;
    /**
     * Rebuilt by applyUuidMap with one ScanFilter per UUID entry; it is cleared first, so filters
     * never accumulate across maps.
     */
    final List scanFilters = new ArrayList<>();
    protected UuidMap uuidMap;
    protected boolean started = false;

    /**
     * Static, so one handler is shared by every instance; each sensor's looper thread replaces it
     * when run() executes.
     */
    protected static BleHandler sHandler;

    /**
     * Last timestamp of the most recently delivered batch; isTimedOut measures gaps from it.
     */
    protected long lastTimestamp;
    /**
     * Also the lock that addMeasurement, deliverMeasurements and PROCESS_RECEIVED_BATCH
     * synchronize on.
     */
    protected final BleScanData measurements;


    public enum SensorMode {
        VERY_LOW,
        LOW,
        HIGH,
    }

    /**
     * The looper thread starts before the handler exists, and sHandler is created asynchronously
     * in run(). Request methods check sHandler for null for this reason. With a null context,
     * initAdapter's lookup throws inside its try, so the sensor only logs a warning and keeps a
     * null adapter.
     */
    public BleSensor(ContextWrapper context, ISensorObserver listener) {
        this.observer = listener;
        this.thread = new Thread(this);
        this.thread.setName("BL_Thread");
        this.thread.start();

        scanThread = new HandlerThread("Scan result thread");
        scanThread.start();
        scanHandler = new Handler(scanThread.getLooper());

        mainHandler = new Handler(Looper.getMainLooper());

        setStatus(0);

        if (context == null) {
            setStatus(-1);
        } else {
            this.context = context;
            setStatus(1);
        }
        initAdapter();
        measurements = new BleScanData();
    }

    private boolean checkHardware() {
        return BleUtils.isAvailable(context);
    }

    /**
     * On any failure the adapter stays null, and isActive then reports false. The isEnabled()
     * result is discarded.
     */
    private void initAdapter() {
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = bluetoothManager.getAdapter();
            if (adapter != null)
                adapter.isEnabled();
        } catch (Exception e) {
            Log.alwaysWarn(tag, "Cannot get bluetoothManager !");
        }
    }

    /**
     * Makes at most 3 attempts, sleeping 100 ms after each failure. For example, two failures and
     * then a success take about 200 ms. The outcome is not returned, and an interrupt only cuts
     * one sleep short.
     */
    private void startWithRetry() {
        boolean mDidSuceed = false;

        int retry = 0;
        while (mDidSuceed == false && retry < 3) {
            mDidSuceed = startHardware();

            if (mDidSuceed == false) {
                Log.alwaysWarn(tag, "startSensor(): didnt suceed in start hardware, new try...");

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            retry++;
        }
    }

    /**
     * True only when the BLE feature exists and an adapter is present and enabled; any exception
     * during the adapter lookup counts as not available.
     */
    public static boolean isBleSupported(ContextWrapper context) {
        boolean isBLE = (context.getSystemService(Context.BLUETOOTH_SERVICE) != null)
                        && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        boolean isBleAvailable = false;
        try {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter mAdapter = bluetoothManager.getAdapter();
            isBleAvailable = (mAdapter != null) && mAdapter.isEnabled();
        } catch (Exception e) {
        }

        return isBLE && isBleAvailable;
    }

    /**
     * Reads two hex characters per byte, high nibble first; for example "4C0A" gives {0x4C, 0x0A}.
     * An odd-length string throws on its last character.
     */
    public static byte[] hexToBytes(String str) {
        int len = str.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(str.charAt(i), 16) << 4) + Character.digit(str.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Expects 32 hex characters without dashes. Each insert index already counts the dashes
     * inserted before it, which yields the 8-4-4-4-12 form that ParcelUuid.fromString parses.
     */
    private void addServiceFilter(String filter) {
        StringBuffer filterUUID128 = new StringBuffer(filter);
        // Put dashes in the right places (36 is right length)
        filterUUID128.insert(8, '-');
        filterUUID128.insert(13, '-');
        filterUUID128.insert(18, '-');
        filterUUID128.insert(23, '-');

        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(filterUUID128.toString())).build();
        scanFilters.add(scanFilter);
    }

    private boolean startHardware() {
        return BleUtils.enable(context);
    }

    protected abstract boolean startScanning();
    protected abstract void stopScanning();

    /**
     * Removing any queued PAUSE_SENSOR first keeps at most one pending, so repeated calls collapse
     * into one pauseImpl.
     */
    @Override
    public void pause() {
        Log.alwaysWarn(tag, "Pause Ble sensors .....");
        if (sHandler != null) {
            sHandler.removeMessages(BleHandler.PAUSE_SENSOR);
            sHandler.sendEmptyMessage(BleHandler.PAUSE_SENSOR);
        }
    }
    /**
     * Runs on the handler thread. Status 3 is what resumeSensors and waitForStop treat as paused.
     */
    public void pauseImpl() {
        setStatus(3);
        stopScanning();
    }

    /**
     * Both the listener and the observer see the same buffer before it is cleared, and the buffer
     * is cleared only in status 2. Counts are recorded only when an observer exists.
     */
    protected void deliverMeasurements() {
        synchronized (measurements) {
            if(status == 2) {
                if (listener != null) {
                    listener.onSensorData(measurements);
                }
                if (observer != null) {
                    Log.restricted(tag, "*************** bleMeas : " + measurements.getCount());
                    long timenow = System.currentTimeMillis();
                    observer.notifyOfNewData(TSENSORTYPE.BLE, measurements.getData());
                    synchronized (deliveredCounts) {
                        // The first delivery seeds lastDeliveryTime with now, so it can never take
                        // the 300000 ms gap branch.
                        if (lastDeliveryTime == 0) {
                            lastDeliveryTime = timenow;
                        }
                        deliveredCounts.add(measurements.getCount());
                        // For example, if the previous delivery was 400000 ms ago, the gap is
                        // logged. Otherwise the counts are logged once there are more than
                        // deliveryLimit of them. logStatus empties the list in both cases.
                        if (lastDeliveryTime != 0 && timenow > lastDeliveryTime + 300000) {
                            logStatus("delivery completed nothing since " + (timenow - lastDeliveryTime) + "ms");
                        } else if (deliveredCounts.size() > deliveryLimit) {
                            logStatus("delivery completed more than " + deliveryLimit);
                        }
                        lastDeliveryTime = timenow;
                    }
                }
                // Captured before clear(), because the buffer loses its timestamps afterwards.
                lastTimestamp = measurements.getLastTimestamp();
                measurements.clear();
            }
        }
    }

    /**
     * Joins the counts with a trailing comma; counts 3 and 5 give " >> [3,5,]". Clearing the list
     * makes each line cover only the deliveries since the previous log.
     */
    @Override
    protected void logStatus(String comment) {
        synchronized (deliveredCounts) {
            String logString = "";
            if (deliveredCounts.size() > 0) {
                logString += " >> [";
                for (Integer bin : deliveredCounts) {
                    logString += bin + ",";
                }
                logString += "]";
            }
            Log.logDebugLine(context, tag + comment + "[STATUS] with ("+ deliveredCounts.size() +" meas): " + logString);
            deliveredCounts.clear();
        }
    }

    /**
     * Calls super.requestRelease, not this class's override, which would only post RELEASE again.
     * quitSafely lets messages already due on the scan thread finish.
     */
    public void releaseHandler() {
        super.requestRelease();
        if(mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if(scanThread != null) {
            scanThread.quitSafely();
        }
    }

    /**
     * Returns true when START_SENSOR_2 was posted or is already pending. It returns false only
     * before the looper thread has created the handler.
     */
    @Override
    public synchronized boolean requestStart() {
        if(sHandler != null) {
            if(!sHandler.hasMessages(BleHandler.START_SENSOR_2))
                sHandler.sendEmptyMessage(BleHandler.START_SENSOR_2);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void finalize() {
        setStatus(0);
        context = null;
    }

    /**
     * Posts RELEASE only when none is pending, so several calls release once.
     */
    @Override
    public void requestRelease() {
        if(sHandler != null && !sHandler.hasMessages(BleHandler.RELEASE))
            sHandler.sendEmptyMessage(BleHandler.RELEASE);
    }

    @Override
    public void resume() {
        Log.alwaysWarn(tag, "Resume Ble sensors .....");
        if (sHandler != null) {
            sHandler.removeMessages(BleHandler.RESUME_SENSOR);
            sHandler.sendEmptyMessage(BleHandler.RESUME_SENSOR);
        }
    }

    /**
     * Acts only from the paused status 3 and only while isActive(). It does not set status itself.
     */
    public void resumeSensors() {
        Log.alwaysWarn(tag, "Resume Ble sensors >> isActive(): " + isActive() + " && mStatus: " + status);
        if(isActive()) {
            if (status == 3) {
                startScanning();
            }
        }
    }

    /**
     * Polling ends early once status leaves 2 and 3, which stopSensors does by setting 1. An
     * interrupt also ends the wait. After about 200 ms the method returns even if the stop has not
     * happened yet.
     */
    @Override
    public synchronized void waitForStop() {
        if(sHandler != null && !sHandler.hasMessages(BleHandler.STOP_SENSOR)) {
            sHandler.sendEmptyMessage(BleHandler.STOP_SENSOR);
        }
        // wait up to 10 x 20 ms while the sensor is still measuring or paused
        for (int i = 0; i < 10; i++) {
            try {
                if (status != 2 && status != 3) {
                    break;
                } else {
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public boolean isStarted(){
        return started;
    }

    /**
     * When order is 1 or the map is empty, no filters are set. A SERVICE entry becomes a service
     * UUID filter, and any other kind becomes a manufacturer-data filter. The filters are not
     * passed to applyScanFilters here.
     */
    public void applyUuidMap(UuidMap map) {
        scanFilters.clear();
        this.uuidMap = map;
        if(order == 1)
            return;

        Set<String> filters = map.getUuids().keySet();
        if(filters.isEmpty()) {
            return;
        }
        for (Map.Entry<String, TSENSORBLEUUID> entry : map.getUuids().entrySet()) {
            if (entry.getValue().equals(TSENSORBLEUUID.SERVICE))
                addServiceFilter(entry.getKey());
            else
                addManufacturerFilter(entry.getKey());
        }
    }
    public abstract void applyScanFilters(List filters);

    /**
     * Turned-off location makes the sensor inactive. With a null context, hasBleFeature is false,
     * so the result is false as well.
     */
    @Override
    public boolean isActive() {
        if(context != null) {
            if(!LocationSensor.isLocationEnabled(context)) {
                return false;
            }
        }
        return hasBleFeature() && adapter != null &&
                adapter.isEnabled();
    }

    /**
     * Runs on BL_Thread. Because the handler is bound to this looper, every posted message is
     * handled here. Looper.loop blocks until the looper quits, and phase -1 marks that no start
     * has happened yet.
     */
    @Override
    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();
        Log.restricted(tag, "BLE Looper.prepare() ");
        sHandler = new BleHandler(this);
        phase = -1;
        Looper.loop();

    }

    public void setResetEnabled(boolean resetEnabled) {
        this.resetEnabled = resetEnabled;
    }

    /**
     * Uses context.getApplicationContext() directly, so it needs a non-null context. A pending
     * RESET_SENSOR is replaced rather than duplicated.
     */
    @Override
    public void reset() {
        super.reset();
        Log.logDebugLine(context.getApplicationContext(), tag + " Reset Ble sensors from native .....");
        Log.alwaysWarn(tag, "Reset Ble sensors from native .....");
        if (sHandler != null && resetEnabled) {
            sHandler.removeMessages(BleHandler.RESET_SENSOR);
            sHandler.sendEmptyMessage(BleHandler.RESET_SENSOR);
        }
    }

    /**
     * Acts only while measuring (status 2) after a successful start (phase 0). For example, if the
     * last reset was at 10000 ms and now is 14000 ms, the 4000 ms gap is below 6000 and the reset
     * is ignored unless logging. At 17000 ms the scan is stopped and restarted, and the time is
     * recorded.
     */
    public void resetBle() {
        Log.logDebugLine(context.getApplicationContext(), tag + "resetImpl >> Reset BLE with status: "
                                                          + status + ", mode: " + mode + ", mIsLogger/advanced: "
                                                          + logging + "/" + advanced);
        if (mode == SensorMode.VERY_LOW) return;
        if (status == 2 && phase == 0) {
            if (SystemClock.elapsedRealtime() - lastResetTime < resetIntervalMs
                    && !logging) {
                Log.alwaysWarn(tag, "Reset BLE ignored to prevent reset scan too frequently on Android N ");
            } else {
                        stopSensors();
                        startSensor2();
                lastResetTime = SystemClock.elapsedRealtime();
                    }
               }
    }

    /**
     * Results arriving outside status 2, such as while paused, are dropped rather than buffered.
     */
    protected void addMeasurement(String address, int rssi, long timestamp, byte[] record) {
        synchronized (measurements) {
            if (status == 2) {

                BleMeasurement entry = new BleMeasurement(timestamp, address, record, rssi);

                measurements.add(entry);
            }
        }
    }

    public boolean hasBleFeature() {
        return context != null && context.getSystemService(Context.BLUETOOTH_SERVICE) != null
               && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public void setListener(DataSink listener) {
        this.listener = listener;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    /**
     * The id must hold at least 32 hex characters, or arraycopy throws. Mask bytes of 0 at indices
     * 0-1 and 18-22 leave those data bytes out of the comparison.
     */
    public void addManufacturerFilter(String id) {
        // manufacturer id 0x4C, 128-bit UUID matched at offset 2 of the manufacturer data
        byte[] data = {0,0,0,0,0,0,0,0,0,0,0,0, 0, 0, 0, 0,
                                    0,0,0,0,0,0,0};
        byte[] uuid = hexToBytes(id);

        System.arraycopy(uuid, 0, data, 2, 16);

        byte[] mask = {0,0,1,1,1,1,1,1, 1,1,1,1, 1, 1, 1, 1,
                       1,1,0,0,0,0,0};

        int manufacturerId = 0x4C;

        ScanFilter scanFilter = new ScanFilter.Builder()
                .setManufacturerData(manufacturerId, data, mask).build();
        scanFilters.add(scanFilter);
    }

    /**
     * Timestamps must use the same units as the measurement timestamps. For example, lastTimestamp
     * 5000 and timestamp 6200 give a gap of 1200, which is above 1100, so this returns true.
     */
    protected boolean isTimedOut(long timestamp) {
        return (timestamp - lastTimestamp) > maxGapMs;
    }

    /**
     * Holds the sensor weakly so queued messages do not keep it alive; once the sensor is
     * collected, messages are dropped.
     */
    protected static class BleHandler extends Handler {

        protected WeakReference ref;

        public static final int PROCESS_RECEIVED_BATCH = 1;
        public static final int START_SENSOR_2 = 2;
        public static final int PAUSE_SENSOR = 3;
        public static final int RESUME_SENSOR = 4;
        public static final int STOP_SENSOR = 5;
        public static final int RESET_SENSOR = 6;
        public static final int CHECK_HARDWARE = 7;
        public static final int START_HARDWARE = 8;
        public static final int RELEASE = 9;

        /**
         * Runs on the looper of the thread that created the handler, which is the sensor's
         * BL_Thread.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                BleSensor dnaAc = (BleSensor) ref.get();
                if((msg == null) || (dnaAc == null)) return;

                switch(msg.what){
                    case CHECK_HARDWARE:
                        dnaAc.checkHardware();
                        break;
                    // Empty batches are skipped. The nested lock on measurements is re-entrant, so
                    // deliverMeasurements can take it again.
                    case PROCESS_RECEIVED_BATCH:
                        synchronized (dnaAc.measurements) {
                            if (dnaAc.measurements.getCount() > 0)
                                dnaAc.deliverMeasurements();
                        }
                        break;
                    case START_SENSOR_2:
                        dnaAc.startSensor2();
                        break;
                    case START_HARDWARE:
                        dnaAc.startHardware();
                        break;
                    case PAUSE_SENSOR:
                        dnaAc.pauseImpl();
                        break;
                    case RESUME_SENSOR:
                        dnaAc.resumeSensors();
                        break;
                    case STOP_SENSOR:
                        dnaAc.stopSensors();
                        break;
                    case RESET_SENSOR:
                        dnaAc.resetBle();
                        break;
                    case RELEASE:
                        dnaAc.releaseHandler();
                        break;
                    default:
                        Log.alwaysError("BleSensor", "Unexpected message!");
                }
            }
        }

        public BleHandler(BleSensor sensor) {
            this.ref = new WeakReference(sensor);
        }
    }

    /**
     * Starting while already measuring or paused is a no-op that returns true. Otherwise status is
     * set to 1 and scanning starts. A success sets phase 0, which resetBle requires; a failure
     * sets status -1.
     */
    public boolean startSensor2() {
        if (logging || advanced) {
            if (!isBleSupported(context)) {
                startWithRetry();
            }
        }

        if (status == 2 || status == 3) {
            return true;
        } else {
            setStatus(1);
            if (adapter != null && adapter.getState() != BluetoothAdapter.STATE_ON) {
                Log.writeToLog(tag, "BLE hardware: " + adapter.getState());
            }
            // Fails if status is still not 1 after setStatus(1), so that scanning never starts
            // from another state.
            if (status != 1) {
                Log.alwaysWarn(tag, "Cannot start BLE sensor: previous state = " + status);
                return false;
            } else if (startScanning()) {
                phase = 0;
                return true;
            } else {
                setStatus(-1);
                Log.alwaysWarn(tag, "Cannot start BLE sensor: not available = " + status);
                return false;
            }
        }
    }

    /**
     * Drops every queued batch, resume, pause, reset and stop message, so none acts after the
     * stop. Buffered measurements are not cleared. The method always ends in status 1 and phase 1.
     * Resetting lastDeliveryTime makes the next delivery start a fresh gap measurement.
     */
    public void stopSensors() {
        Log.logDebugLine(context.getApplicationContext(), tag + "stopSensorImpl >> status: " + status+ ", order: " + order);
        if(sHandler != null) {
            sHandler.removeMessages(BleHandler.PROCESS_RECEIVED_BATCH);
            sHandler.removeMessages(BleHandler.RESUME_SENSOR);
            sHandler.removeMessages(BleHandler.PAUSE_SENSOR);
            sHandler.removeMessages(BleHandler.RESET_SENSOR);
            sHandler.removeMessages(BleHandler.STOP_SENSOR);
        }

        if (status != 2 && status != 3) {
            Log.alwaysWarn(tag, "Cannot stop BLE sensor: previous state = " + status);
        } else stopScanning();

        if(order == 1)
            checkHardware();

        logStatus("stopSensorImpl ");
        lastDeliveryTime = 0;
        phase = 1;
        setStatus(1);
    }
}
