package sensing;

import android.content.ContextWrapper;
import android.os.Looper;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.ISensorObserver;
import com.telmeno.naosdk.api.ISensorProxy;
import com.telmeno.naosdk.api.SensorConfigParam;
import com.telmeno.naosdk.api.TSENSORPOWERMODE;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's sensors. status is -1 failed, 0 not ready, 1 ready, 2 measuring and 3 paused;
 * order is the engine's last order (0 start, 1 stop) and lastCommand the last one carried out.
 * Command 0 goes to requestStart and command 1 to requestStop, which a sensor overrides or which
 * end in startSensorImpl and stopSensorImpl.
 */
public abstract class BaseSensor extends ISensorProxy implements Runnable {

    protected String tag = "[Sensor]";
    protected ContextWrapper context;
    protected ISensorObserver observer;
    protected Thread thread;
    protected Looper looper;
    protected volatile int status = 0;
    protected int phase = -1;
    protected int order = -1;
    protected int lastCommand = -1;
    protected int capabilityType = 0;
    protected boolean logging = Log.isLogDebugLines();
    protected boolean disabled = false;

    protected final List<Integer> deliveryIntervals = new ArrayList<>();
    protected final List<Integer> deliveredCounts = new ArrayList<>();
    protected long lastDeliveryTime = 0;
    protected int deliveryLimit = 20;

    public void setObserver(ISensorObserver observer) {
        this.observer = observer;
    }

    protected void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void start() {
        order = 0;
    }

    @Override
    public void stop() {
        order = 1;
    }

    @Override
    public void reset() {
        logStatus("reset ");
    }

    @Override
    public void setPowerMode(TSENSORPOWERMODE mode) {
    }

    @Override
    public void setConfigParam(SensorConfigParam param) {
    }

    protected void dispatchCommand(int command, int argument) {
        if (command == 0) {
            requestStart();
        } else {
            requestStop();
        }
    }

    public boolean requestStart() {
        return startSensorImpl();
    }

    public void requestStop() {
        waitForStop();
    }

    public void waitForStop() {
        stopSensorImpl();
    }

    public boolean startSensorImpl() {
        return false;
    }

    public void stopSensorImpl() {
    }

    /**
     * Ends the sensor's looper thread.
     */
    public void requestRelease() {
        if (looper != null) {
            looper.quitSafely();
        }
    }

    /**
     * Logs the delivery intervals gathered since the last call, then forgets them.
     */
    protected void logStatus(String comment) {
        synchronized (deliveryIntervals) {
            Log.logDebugLine(context, tag + comment + "[STATUS] with (" + deliveryIntervals.size() + " meas): " + deliveryIntervals);
            deliveryIntervals.clear();
        }
    }

    protected void reportDeliveryIssue(String comment) {
        logStatus(comment);
    }
}
