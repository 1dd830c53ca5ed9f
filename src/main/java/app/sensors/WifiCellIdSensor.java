/*
 * Runs a Wi-Fi based cell-id sensor on its own looper thread. The constructor starts that thread,
 * and run() installs a message handler on it. Public calls such as requestStart, requestStop,
 * waitForStop and reset post numbered messages to that handler, which turns them into
 * startMeasuring, stopSensor, cancelMeasurements or restart on the looper thread. While measuring,
 * a delayed tick feeds the current Wi-Fi connection info into a CellIdAccumulator. When the
 * accumulator reports it has enough data, the cell id goes to the observer, the accumulator is
 * cleared and the next tick is posted. The accumulator doubles as the lock around reporting.
 */
package app.sensors;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.ISensorObserver;
import com.telmeno.naosdk.api.SensorConfigParam;
import com.telmeno.naosdk.api.TSENSORTYPE;

import java.lang.ref.WeakReference;

import sensing.BaseSensor;
import sensorcore.CellIdAccumulator;

public class WifiCellIdSensor extends BaseSensor {
    private WifiManager wifiManager = null;
    private Handler tickHandler = null;

    protected final CellIdAccumulator accumulator;
    /**
     * Delay in milliseconds before each tick reads the connection info.
     */
    protected long delayMillis = 1100;

    /**
     * Static, so it is shared by every instance; each new sensor's looper thread overwrites it in
     * run(). It stays null until that thread has run, so early requests are dropped.
     */
    protected static CellIdHandler handler;

    public WifiCellIdSensor(ContextWrapper paramContext, ISensorObserver paramISensorObserver) {
        tag = "[WifiCellId]";
        observer = paramISensorObserver;

        // The thread is started before context is assigned, but run() touches only the looper and
        // the handler.
        thread = new Thread(this);
        thread.setName("WIFI_CELL_ID_Thread");
        thread.start();
        setStatus(0);

        // A null context leaves status at -1, and initWifiManager then keeps wifiManager null, so
        // isActive() returns false.
        if (null == paramContext) {
            setStatus(-1);
        } else {
            context = paramContext;
            setStatus(1);
        }

        initWifiManager();
        accumulator = new CellIdAccumulator();
    }

    private void initWifiManager() {
        // No context means the sensor is already in the error state
        if (null == this.context) {
            return;
        }
        Context appContext = this.context.getApplicationContext();
        this.wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public boolean requestStart() {
        // Returns false only when the looper thread has not yet created the handler; otherwise
        // startMeasuring runs asynchronously.
        if (null != handler) {
            handler.sendEmptyMessage(2);
            return true;
        } else
            return false;
    }

    @Override
    protected void finalize() {
        setStatus(0);
        context = null;
        wifiManager = null;
    }

    @Override
    public void requestStop() {
        // The hasMessages check keeps at most one stop message (7) queued.
        if (null != handler && !handler.hasMessages(7)) {
            handler.sendEmptyMessage(7);
        }
    }

    @Override
    public void waitForStop() {
        // Queues a cancel (5), then polls status up to 10 times, 20 ms apart, so it waits at most
        // about 200 ms for status to leave 2 or 3. An interrupt ends the wait early.
        if (null != handler && !handler.hasMessages(5)) {
            handler.sendEmptyMessage(5);
        }
        for (int i = 0; i < 10; i++) {
            try {
                switch (status) {
                    case 2:
                    case 3:
                        Thread.sleep(20);
                        continue;
                    default:
                        return;
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void reportCellId() {
        // Reporting, clearing and rescheduling happen under one lock, so the accumulator is never
        // read half-cleared.
        synchronized (accumulator) {
            if (status == 2) {
                if (null != observer) {
                    Log.restricted(tag, "*************** wifiCellIdMeas");
                    observer.notifyOfNewData(TSENSORTYPE.CELLID, accumulator.getCellId());
                }
                accumulator.clear();
                // Status is checked again so a cancel that happened during notification does not
                // post a new tick.
                if (status == 2) {
                    scheduleMeasurement();
                }
            }
        }
    }

    @Override
    public boolean isActive() {
        return null != wifiManager && wifiManager.isWifiEnabled();
    }

    @Override
    public boolean isRunning() {
        return status == 2;
    }

    public boolean startMeasuring() {
        // Already measuring: nothing is scheduled twice.
        if (2 == status) {
            return true;
        }
        setStatus(1);
        // If setStatus did not actually leave the status at 1, measuring is refused and the
        // previous state is logged.
        if (1 != status) {
            Log.alwaysWarn(WifiCellIdSensor.class.getName(), "Cannot start Wifi cell-id sensor: previous state = " + Integer.valueOf(this.status));
            return false;
        }
        scheduleMeasurement();
        setStatus(2);
        phase = 0;
        return true;
    }

    @Override
    public void setConfigParam(SensorConfigParam paramSensorConfig) {
        // do nothing
    }

    @Override
    public void start() {
        super.start();
        Log.alwaysWarn(WifiCellIdSensor.class.getName(), "Starting Wifi Cell-Id sensors from native .....");
        dispatchCommand(0, 0);
    }

    @Override
    public void stop() {
        super.stop();
        Log.alwaysWarn(WifiCellIdSensor.class.getName(), "Stoping Wifi cell-id sensors from native .....");
        dispatchCommand(1, 0);
    }

    @Override
    public void pause() {
    }

    public void stopSensor() {
        super.requestStop();
    }

    public void cancelMeasurements() {
        if (null != handler) {
            // Clears every queued command except start (2) and stop (7), so a pending start or
            // stop still runs after a cancel.
            handler.removeMessages(1);
            handler.removeMessages(4);
            handler.removeMessages(3);
            handler.removeMessages(6);
            handler.removeMessages(5);
        }
        if (null != tickHandler) {
            // A null token removes every pending tick Runnable posted by scheduleMeasurement.
            tickHandler.removeCallbacksAndMessages(null);
        }

        phase = 1;
        setStatus(1);
    }


    public void restart() {
        Log.restricted(WifiCellIdSensor.class.getName(), "reset lvl1");
        // Only a running sensor restarts: cancel drops status to 1, and startMeasuring then posts
        // a fresh tick and sets status back to 2.
        if (status == 2) {
            cancelMeasurements();
            startMeasuring();
        }
    }

    @Override
    public void reset() {
        super.reset();
        Log.alwaysWarn(WifiCellIdSensor.class.getName(), "Reset Wifi Cell-d sensors from native .....");
        if (null != handler) {
            // Removing before sending keeps at most one restart message queued.
            handler.removeMessages(6);
            handler.sendEmptyMessage(6);
        }
    }

    @Override
    public void resume() {
        // do nothing
    }

    protected void scheduleMeasurement() {
        if (null == tickHandler) {
            // The tick handler is bound to the sensor's own looper, so ticks run on the same
            // thread as the command messages.
            tickHandler = new Handler(looper);
        }
        Handler local_handler = tickHandler;
        Runnable timerTick = new Runnable() {
            @Override
            public void run() {
                // When accumulate returns false, no report is made and no further tick is posted
                // from here.
                if (accumulator.accumulate(wifiManager.getConnectionInfo())) {
                    reportCellId();
                }
            }
        };
        local_handler.postDelayed(timerTick, delayMillis);
    }

    @Override
    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();
        Log.restricted(WifiCellIdSensor.class.getName(), "Wifi Cell-id Looper.prepare() ");
        handler = new CellIdHandler(this);
        phase = -1;
        Looper.loop();
    }

    protected static class CellIdHandler extends Handler {

        /**
         * Holds the sensor weakly, so queued messages do not keep it reachable; once it has been
         * collected, messages are ignored.
         */
        protected WeakReference ownerRef;

        public CellIdHandler(WifiCellIdSensor owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message paramMessage) {
            WifiCellIdSensor owner;
            if (null != paramMessage && null != (owner = (WifiCellIdSensor) ownerRef.get())) {
                switch (paramMessage.what) {
                    case 2:
                        owner.startMeasuring();
                        break;
                    case 6:
                        owner.restart();
                        break;
                    case 3:
                        // do nothing
                        break;
                    case 4:
                        // do nothing
                        break;
                    case 7:
                        owner.stopSensor();
                        break;
                    case 1:
                        // The lock is reentrant, so reportCellId can take the same monitor again.
                        synchronized (owner.accumulator) {
                            owner.reportCellId();
                        }
                        break;

                    case 5:
                        owner.cancelMeasurements();
                        break;

                    default:
                        Log.alwaysError(CellIdHandler.class.getName(), "Unexpected message!");
                        break;
                }
            }
        }
    }
}
