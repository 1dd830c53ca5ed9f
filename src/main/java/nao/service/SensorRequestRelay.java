/*
 * Passes sensor requests from the NAO service on to an external NAOSensorsListener. Each call is
 * posted to the given Handler, so it runs on that handler's thread after the request method
 * returns. BLE and Wi-Fi requests first raise a location request when location is off. The
 * activation and calibration-done callbacks do nothing. With a null listener, no request posts
 * anything.
 */
package nao.service;

import android.content.ContextWrapper;
import android.os.Handler;

import app.sensors.LocationSensor;
import com.telmeno.ble.BleSensor;
import com.telmeno.naosdk.api.ISensorRequestListener;
import com.telmeno.naosdk.api.external.NAOSensorsListener;

/**
 * Relays sensor requests to a {@link NAOSensorsListener} through the given handler.
 */
public class SensorRequestRelay extends ISensorRequestListener {

    private Handler handler;
    private NAOSensorsListener sensorsListener;
    private ContextWrapper context;

    public SensorRequestRelay(Handler handler, NAOSensorsListener sensorsListener, ContextWrapper context) {
        this.handler = handler;
        this.sensorsListener = sensorsListener;
        this.context = context;
    }

    /**
     * Activation and calibration notices are not passed on to the listener.
     */
    @Override
    public void onBleActivated() {

    }

    @Override
    public void onCompassCalibrated() {

    }

    @Override
    public void onLocationActivated() {

    }

    @Override
    public void onRequestedBle(String xmlConfigRevision) {
        // When location is off, the location request is posted before the BLE one. The handler
        // then runs requiresLocationOn before requiresBLEOn.
        if (!LocationSensor.isLocationEnabled(context)) onRequestedLocation(xmlConfigRevision);
        if (BleSensor.isBleSupported(context)) return;
        if (sensorsListener != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (sensorsListener != null) {
                        sensorsListener.requiresBLEOn();
                    }
                }
            };
            // Handler.post queues the runnable rather than running it here, which is why the
            // listener is checked again inside run.
            handler.post(r);
        }
    }

    @Override
    public void onRequestedCompassCalibration(String xmlConfigRevision) {
        if (sensorsListener != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (sensorsListener != null) {
                        sensorsListener.requiresCompassCalibration();
                    }
                }
            };
            handler.post(r);
        }
    }

    @Override
    public void onRequestedLocation(String xmlConfigRevision) {
        // This request is also raised from onRequestedBle and onRequestedWifi when location is
        // off.
        if (sensorsListener != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (sensorsListener != null) {
                        sensorsListener.requiresLocationOn();
                    }
                }
            };
            handler.post(r);
        }
    }

    @Override
    public void onRequestedWifi(String xmlConfigRevision) {
        // Unlike the BLE request, there is no support check here. With location off and a listener
        // present, both requiresLocationOn and then requiresWifiOn are posted.
        if (!LocationSensor.isLocationEnabled(context)) onRequestedLocation(xmlConfigRevision);
        if (sensorsListener != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (sensorsListener != null) {
                        sensorsListener.requiresWifiOn();
                    }
                }
            };
            handler.post(r);
        }
    }

    @Override
    public void onWifiActivated() {

    }
}
