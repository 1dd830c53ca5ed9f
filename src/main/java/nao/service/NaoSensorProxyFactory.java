/*
 * Creates and caches the sensor proxies that the native positioning layer requests through create,
 * keeping one instance per sensor type and setting the new observer when a type is requested
 * again. As a DataSink it receives scan results and, under a lock, passes Wi-Fi access-point and
 * BLE beacon counts to an optional LoggerNaoLocationListener. The constructor builds a
 * SignificantMotionSensor that reports to this factory, and startMotion/stopMotion set the
 * service's motion event flag, with startMotion also arming a TimeoutTimer that reports back here.
 * Wake lock, BLE reset, scan filter and UUID-map requests go to NaoServiceManager, or to the BLE
 * sensor when one exists, and stopAllSensors asks each created sensor to stop.
 */
package nao.service;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import beacon.WakeUpScanner;
import com.telmeno.ble.BleSensor;
import com.telmeno.ble.BleSensor43;
import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.ISensorObserver;
import com.telmeno.naosdk.api.ISensorProxy;
import com.telmeno.naosdk.api.ISensorProxyFactory;
import com.telmeno.naosdk.api.LoggerNaoLocationListener;
import com.telmeno.naosdk.api.TSENSORTYPE;
import com.telmeno.naosdk.api.UuidMap;
import com.telmeno.naosdk.managers.NaoContext;
import com.telmeno.naosdk.managers.NaoServiceManager;

import java.util.ArrayList;

import platform.TimeoutTimer;
import platform.TriggerListener;
import sensing.BleScanData;
import sensing.DataSink;
import sensing.SensorData;
import sensing.WifiScanData;
import sensors.CellInfoSensor;
import app.sensors.LocationSensor;
import sensors.MagnetoSensor;
import app.sensors.MemsSensor;
import app.sensors.SignificantMotionSensor;
import app.sensors.WifiCellIdSensor;
import sensors.WifiSensor;

public class NaoSensorProxyFactory extends ISensorProxyFactory implements DataSink, TriggerListener {

    /**
     * Each sensor stays null until create first asks for its type, except baseSensor, which the
     * constructor builds; stopAllSensors stops only the ones that exist.
     */
    protected WifiSensor wifiSensor;
    protected BleSensor bleSensor;
    protected LocationSensor osLocSensor;
    protected MemsSensor memsSensor;
    protected MagnetoSensor magnetoSensor;
    protected WifiCellIdSensor cellIdSensor;
    protected CellInfoSensor cellInfoSensor;
    protected SignificantMotionSensor baseSensor;

    /**
     * Optional receiver for scan counts; onSensorData skips the notification while it is null.
     */
    private LoggerNaoLocationListener locationListener;
    /**
     * Serializes onSensorData, so count notifications from the Wi-Fi and BLE sensors never run at
     * the same time.
     */
    private Object lock = new Object();
    private ContextWrapper context;

    public BleSensor getBleSensor() {
        return bleSensor;
    }

    /**
     * Built on the first startMotion and rescheduled on later calls.
     */
    private TimeoutTimer motionDetector;

    /**
     * With post true the wake lock is taken only while WakeUpScanner reports the device inside a
     * beacon region; with post false it is taken unconditionally.
     */
    @Override
    public void requestWakelock(boolean post) {
        if (post) {
            if (WakeUpScanner.isInsideBeaconRegion(context)) {
                NaoServiceManager.acquireWakeLock(context.getApplicationContext());
            }
        } else {
            NaoServiceManager.acquireWakeLock(context.getApplicationContext());
        }
    }

    /**
     * Releases the wake lock whatever the value of post.
     */
    @Override
    public void releaseWakelock(boolean post) {
        NaoServiceManager.releaseWakeLock();
    }

    @Override
    public void bleResetEnabled(boolean enabled) {
        if (bleSensor != null) {
            bleSensor.setResetEnabled(enabled);
        }
    }

    public SignificantMotionSensor getBaseSensor() {
        return this.baseSensor;
    }

    @Override
    public void stopMotion() {
        // Requires the service to have a NaoContext, since getNaoContext() is dereferenced
        // directly; startMotion has the same requirement.
        NaoServiceManager.getService().getNaoContext().serviceManager.setMotionEvent(0);
        Log.logDebugLine(context, "[MOTION] END");
    }

    @Override
    public void startMotion() {
        // The first call builds the timer and registers this factory as its listener; later calls
        // reschedule the existing timer instead of creating another.
        if (motionDetector == null) {
            motionDetector = new TimeoutTimer(60);
            motionDetector.setListener(this);
        } else {
            motionDetector.schedule2(60);
        }

        NaoServiceManager.getService().getNaoContext().serviceManager.setMotionEvent(1);
        Log.logDebugLine(context, "[MOTION] START");
    }

    @Override
    public void onPowerChanged(boolean connected) {
    }

    public NaoSensorProxyFactory(ContextWrapper context) {
        this.context = context;
        // Fields start null, so this always runs: the motion sensor is created once per factory,
        // with no observer and this factory as its listener.
        if (baseSensor == null) {
            baseSensor = new SignificantMotionSensor(context, null);
            baseSensor.setListener(this);
        }
    }

    public void setLocationListener(LoggerNaoLocationListener locListener) {
        this.locationListener = locListener;
    }

    @Override
    public void onSensorData(SensorData hs20State) {
        synchronized (lock) {
            // Exact class comparison means subclasses of WifiScanData or BleScanData, and any
            // other SensorData type, produce no notification.
            if (hs20State.getClass() == WifiScanData.class) {
                int nearApNumber = ((WifiScanData) hs20State).getAccessPointCount();
                if (this.locationListener != null) {
                    this.locationListener.NotifyWifiAPsNumberUpdate(nearApNumber);
                }
            } else if (hs20State.getClass() == BleScanData.class) {
                int bleBeacons = ((BleScanData) hs20State).getBeaconCount();
                if (this.locationListener != null) {
                    this.locationListener.NotifyBleBeaconsNumberUpdate(bleBeacons);
                }
            }
        }
    }

    private boolean hasBluetoothPermission(ContextWrapper context) {
        // Below Android 12, both BLUETOOTH and BLUETOOTH_ADMIN must be granted. From Android 12
        // on, BLUETOOTH_SCAN must be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            int btPermission = context.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH);
            int btAdminPermission = context.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);

            return (btPermission == PackageManager.PERMISSION_GRANTED && btAdminPermission == PackageManager.PERMISSION_GRANTED);
        }
        // From Android 12 only BLUETOOTH_SCAN is checked, and a denial is also written to the log
        // before false is returned.
        int btScanPermission = context.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_SCAN);
        boolean hasPermission = true;
        if (btScanPermission != PackageManager.PERMISSION_GRANTED) {
            // a missing BLUETOOTH_SCAN permission is logged and reported
            Log.writeToLog(NaoSensorProxyFactory.class.getSimpleName(), "Android12 BLUETOOTH_SCAN permission not granted");
            hasPermission = false;
        }
        return hasPermission;
    }

    /**
     * Returns false and leaves bleSensor null when permissions are missing; without BLE support a
     * BleSensor43 is still stored but false is returned, so a later BLE request takes the reuse
     * branch.
     */
    private boolean initBle(ContextWrapper context, ISensorObserver observerListener) {

        if (!hasBluetoothPermission(context)) {
            Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "BLUETOOTH permission not granted to the given package ...");
            return false;
        }

        Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "Device on version >= 4.3  -> Create BleSensor43");
        bleSensor = new BleSensor43(context, observerListener);
        if (bleSensor.hasBleFeature()) {
            bleSensor.setAdvanced(NaoContext.debugEnabled);
            return true;
        }

        Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "BlueTooth LE not suported for this device: " + Build.MODEL);
        return false;
    }

    @Override
    public ISensorProxy create(TSENSORTYPE sensorType, ISensorObserver observerListener) {
        
        // Each case creates its sensor on the first request and afterwards only swaps the
        // observer, so the native side gets the same instance per type once it exists; an unknown
        // type is logged and yields null.
        Log.restricted(NaoSensorProxyFactory.class.getName(),"Create ISensorProxy from native : " + sensorType);
        
        switch (sensorType) {
            case WIFI:
                if (wifiSensor == null) {
                    wifiSensor = new WifiSensor(context, observerListener, false);
                } else {
                    wifiSensor.setObserver(observerListener);
                }
                // Set on every request, so Wi-Fi scan results always reach onSensorData and update
                // the access-point count.
                wifiSensor.setDataSink(this);
               
                return wifiSensor;

            case BLE:
                if (bleSensor == null) {
                    // When initBle fails, the returned bleSensor is null if permissions were
                    // missing, or a BleSensor43 without this factory as its listener if BLE is
                    // unsupported.
                    boolean started = initBle(context, observerListener);
                    if (started) {
                        bleSensor.setListener(this);
                    }
                } else {
                    bleSensor.setObserver(observerListener);
                    bleSensor.setListener(this);
                }
                // A CellInfoSensor with no observer is created alongside BLE if none exists; a
                // later CELLINFO request then only sets its observer and does not call
                // configure(0, 0).
                if (cellInfoSensor == null) {
                    cellInfoSensor = new CellInfoSensor(context, null);
                }
                return bleSensor;

            case MEMS:
                if (memsSensor == null) {
                    memsSensor = new MemsSensor(context, observerListener);
                } else {
                    memsSensor.setObserver(observerListener);
                }
                return memsSensor;

            case LOCOS:
                if (osLocSensor == null) {
                    osLocSensor = new LocationSensor(context, observerListener);
                } else {
                    osLocSensor.setObserver(observerListener);
                }
                return osLocSensor;

            case MEMS_MAGNETO:
                if (magnetoSensor == null) {
                    // The magnetometer is built on memsSensor as it is at that moment, which is
                    // null unless MEMS was requested first.
                    magnetoSensor = new MagnetoSensor(context, memsSensor);
                    magnetoSensor.setObserver(observerListener);
                } else {
                    magnetoSensor.setObserver(observerListener);
                }
                return magnetoSensor;

            case CELLID:
                if (cellIdSensor == null) {
                    cellIdSensor = new WifiCellIdSensor(context, observerListener);
                } else {
                    cellIdSensor.setObserver(observerListener);
                }
                return cellIdSensor;

            case CELLINFO:
                if (cellInfoSensor == null) {

                    cellInfoSensor = new CellInfoSensor(context, observerListener);
                    cellInfoSensor.configure(0, 0);
                } else {
                    cellInfoSensor.setObserver(observerListener);
                }
                return cellInfoSensor;

            default:
                Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "sensorType problem ...");
                return null;
        }
    }

    /**
     * Only sensors already created are stopped; baseSensor and the motion timer are left running.
     */
    public void stopAllSensors() {
        if (wifiSensor != null) {
            Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "quit wifi sensor  .....");
            wifiSensor.requestStop();
        }

        if (bleSensor != null) {
            Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "quit ble sensor  .....");
            bleSensor.requestStop();
        }

        if (osLocSensor != null) {
            Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "quit osloc sensor  .....");
            osLocSensor.requestStop();
        }

        if (memsSensor != null) {
            Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "quit mems sensor  .....");
            memsSensor.requestStop();
        }

        if (magnetoSensor != null) {
            Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "quit mems magneto sensor  .....");
            magnetoSensor.requestStop();
        }

        if (cellIdSensor != null) {
            Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "quit wifi cellId sensor  .....");
            cellIdSensor.requestStop();
        }

        if (cellInfoSensor != null) {
            Log.alwaysWarn(NaoSensorProxyFactory.class.getName(), "quit cellInfo sensor  .....");
            cellInfoSensor.requestStop();
        }
    }

    @Override
    public void setBLEDevicesScanFilter(ArrayList beacons) {
        if (bleSensor != null) {
            Log.alwaysWarn("SCANFILTER", "size: " + beacons.size());
            bleSensor.applyScanFilters(beacons);
        }
    }

    @Override
    public void setUuidMap(UuidMap map) {
        if (bleSensor != null) {
            bleSensor.applyUuidMap(map);
        }
    }

}
