package sensors;

import android.content.ContextWrapper;

import app.sensors.MemsSensor;

import sensing.BaseSensor;

/**
 * STAND-IN for the SDK's magnetometer sensor (built on the motion sensor), a device source that cannot be had
 * here. It measures nothing; start and stop only move it between ready (1) and measuring (2).
 */
public class MagnetoSensor extends BaseSensor {

    public MagnetoSensor(ContextWrapper context, MemsSensor memsSensor) {
        tag = "[Magneto]";
        this.context = context;
        this.status = 1;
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
