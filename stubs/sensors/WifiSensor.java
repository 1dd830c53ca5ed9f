package sensors;

import android.content.ContextWrapper;

import com.telmeno.naosdk.api.ISensorObserver;
import com.telmeno.naosdk.api.TSENSORTYPE;

import sensing.BaseSensor;
import sensing.DataSink;
import sensing.WifiScanData;

/**
 * STAND-IN for the SDK's Wi-Fi scanning sensor, a device source that cannot be had here. It scans
 * nothing: while started, each scan a test hands to feed goes to the data sink and the engine's
 * observer, as the sensor does with each scan.
 */
public class WifiSensor extends BaseSensor {

    private DataSink dataSink;

    public WifiSensor(ContextWrapper context, ISensorObserver observer, boolean passive) {
        tag = "[Wifi]";
        this.context = context;
        this.observer = observer;
        this.status = 1;
    }

    public void setDataSink(DataSink dataSink) {
        this.dataSink = dataSink;
    }

    public void feed(WifiScanData scan) {
        if (status != 2) {
            return;
        }
        if (dataSink != null) {
            dataSink.onSensorData(scan);
        }
        if (observer != null) {
            observer.notifyOfNewData(TSENSORTYPE.WIFI, scan.payload());
        }
    }

    @Override
    public void start() {
        super.start();
        dispatchCommand(0, 0);
    }

    @Override
    public void stop() {
        super.stop();
        dispatchCommand(1, 0);
    }

    @Override
    public boolean startSensorImpl() {
        status = 2;
        return true;
    }

    @Override
    public void stopSensorImpl() {
        status = 1;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isRunning() {
        return status == 2;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void run() {
    }
}
