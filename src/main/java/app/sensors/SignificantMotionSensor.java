/*
 * Wraps the platform's one-shot significant motion trigger as a sensor. The constructor looks up
 * the default trigger sensor and builds a listener that records the first trigger time, tells the
 * TriggerListener and arms the sensor again. startSensorImpl arms it and stopSensorImpl cancels
 * it, and both only log when the device has no such sensor. isActive and isRunning report false in
 * every case, and run does nothing.
 */
package app.sensors;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.ISensorObserver;

import sensing.BaseSensor;
import platform.TriggerListener;

public class SignificantMotionSensor extends BaseSensor {
	
    private final Sensor triggerSensor;
    private final SensorManager sensorManager;
    private final TriggerEventListener triggerListener;
    /**
     * Must be set through setListener before a trigger arrives, since onTrigger calls it without a
     * null check.
     */
    private TriggerListener listener;
    
    // time of the first trigger
    private long triggerTimestamp = 0;
    /**
     * Wall-clock milliseconds paired with the sensor nanoseconds in triggerTimestamp; both stay 0
     * until the first trigger and are not reset here.
     */
    private long triggerMillis = 0;
    
    private boolean supported = false;
    
    public SignificantMotionSensor(ContextWrapper context, ISensorObserver observer){
        tag = "[SignificantMotion]";
        if(context != null) {
            this.context = context;
        }        
        sensorManager =
        		(SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        triggerSensor =
                sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
        supported = (triggerSensor != null) ? true : false;
        
        triggerListener = new TriggerEventListener() {
            @Override
            public void onTrigger(TriggerEvent event) {
            	// Both being zero means no trigger has been recorded yet, so only the first
            	// trigger's times are kept.
            	if(triggerTimestamp == 0 && triggerMillis == 0){
            		triggerTimestamp = event.timestamp;
            		triggerMillis = System.currentTimeMillis();
            	}
            	listener.onMotionDetected();
            	// a trigger sensor fires once, so request it again
            	startSensorImpl();
            }

        };
        
    }

	@Override
	public boolean startSensorImpl() {
		if(supported){
			sensorManager.requestTriggerSensor(triggerListener, triggerSensor);	
		} else {
			Log.alwaysWarn(tag, "Device not support SignificantMotion");
		}
		// Returns true even when the device lacks the sensor.
		return true;
	}

	@Override
	public void stopSensorImpl() {
		if(supported){
			sensorManager.cancelTriggerSensor(triggerListener, triggerSensor);	
		} else {
			Log.alwaysWarn(tag, "Device not support SignificantMotion");
		}
		

	}
	
	@Override
	public boolean isActive() {
		return false;
	}
	
	@Override
	public boolean isRunning() {
        return false;
    }
	
	public void setListener(TriggerListener listener) {
		this.listener = listener;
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
