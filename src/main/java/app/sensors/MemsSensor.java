/*
 * Collects motion sensor events into timestamped samples and hands them in batches to a sink and
 * an observer, about once per second of sensor time. The constructor starts a thread that only
 * runs a Looper. startSensorImpl, allowed only from status 1, calls initSensors to allocate
 * buffers and register the listener, then moves status to 2. Each onSensorChanged call anchors
 * sensor nanoseconds to wall-clock milliseconds on the first event, lets processEvent fold the
 * values into memsData and push finished samples into memsInfo, and calls deliverMemsData after
 * more than a second, which sends memsInfo and starts a fresh one.
 */
package app.sensors;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.ISensorObserver;
import com.telmeno.naosdk.api.SensorConfigParam;
import com.telmeno.naosdk.api.TSENSORPOWERMODE;
import com.telmeno.naosdk.api.TSENSORTYPE;

import java.util.List;

import sensing.BaseSensor;
import sensing.DataSink;
import sensing.MemsData;
import sensing.MemsInfo;

public class MemsSensor extends BaseSensor implements SensorEventListener
{
    // Whether the gyroscope is registered as well
    private boolean gyroEnabled = false;
    // accumulator for the current sample
    private MemsData memsData;
    // batch of samples delivered once per second
    private MemsInfo memsInfo;
    
    // remapped and raw copies of the last event values
    private float[] rawValues;
    /**
     * Copy of the event values left in device axes, not remapped to the screen.
     */
    private float[] eventValues;
    
    // used for the orientation computation
    private float[] orientation;
    /**
     * 3x3 matrices stored as nine floats, as SensorManager expects.
     */
    private float[] rotationMatrix;
    private float[] inclinationMatrix;

    private SensorManager sensorManager;
    private List sensorList;
	
    /**
     * Anchor pair taken at the first event: the sensor timestamp in nanoseconds and the wall clock
     * in milliseconds at that moment.
     */
    private long baseMillis, baseTimestamp;
    
    private DataSink sink;

    /**
     * Surface rotation constant from 0 to 3, read again on every event while running.
     */
    private int displayRotation;
    
    /**
     * True until the first event after initSensors anchors the time base.
     */
    private boolean firstEvent;
    
    /**
     * Sensor timestamp in nanoseconds of the last batch delivery.
     */
    private long lastDelivery;
    /**
     * Sensor timestamp that opened the current sample; 0 means nothing has been accumulated yet.
     */
    private long batchStart;
    
    /**
     * The thread starts before context and status are set; status -1 without a context makes every
     * start fail, as startSensorImpl requires status 1.
     */
    public MemsSensor(ContextWrapper context, ISensorObserver engineObserver){
        tag = "[Mems]";
        this.setObserver(engineObserver);
        this.thread = new Thread(this);
        this.thread.setName("MS_Thread");
        this.thread.start();
        this.status = context == null ? -1 : 1;
        if (context != null) {
            this.context = context;
        }
    }
    
    /**
     * Ignores events until initSensors has allocated the buffers.
     */
    private synchronized void processEvent(SensorEvent sensorEvent)
    {
    	if ((this.memsData == null) || (this.memsInfo == null)){
    		return;
    	}

    	// Timestamps are in nanoseconds, so any event more than 1 ns after batchStart closes the
    	// current sample. Two events both at 5000 fill one sample, while a later one at 5002
    	// stores it in memsInfo and opens the next. The gyroscope is zeroed after storing, so a
    	// sample without a gyroscope event carries zeros rather than the previous reading; other
    	// fields keep their last values.
    	if (sensorEvent.timestamp - batchStart > 1) {	// batch data	
    		// Skips storing on the first event, when nothing has been accumulated yet.
    		if (batchStart > 0) {
    	    	memsInfo.addData(new MemsData(memsData));
				memsData.gyroscope[0] = 0.0f;
				memsData.gyroscope[1] = 0.0f;
				memsData.gyroscope[2] = 0.0f;
			}
			batchStart = sensorEvent.timestamp;
		}
    	
    	// Example: a baseTimestamp of 2,000,000,000 ns and an event at 2,500,000,000 ns give 500
    	// ms, so the sample is stamped baseMillis + 500.
    	long millisSinceBase = (sensorEvent.timestamp - this.baseTimestamp) / 1000000L;
    	long currentTime = this.baseMillis + millisSinceBase;
    	this.memsData.timestamp  = currentTime;
    	
    	// Values are recorded only while running; the timestamp above is set in any status.
    	if(this.status == 2) {
    		WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    		this.displayRotation = wm.getDefaultDisplay().getRotation();
    		
    		// Each array gets its own copy, so remapping rawValues leaves eventValues in device
    		// axes.
    		this.eventValues = (rawValues = sensorEvent.values.clone()).clone();
    		
    		// Remaps x and y to screen axes; with ROTATION_90 a reading of (2, 5) becomes (-5, 2).
    		// z is always kept, and ROTATION_0 leaves all values as given.
    		if (displayRotation == Surface.ROTATION_270){
    			this.rawValues[0] = sensorEvent.values[1];
    			this.rawValues[1] = -sensorEvent.values[0]; 			
        	} else if (displayRotation == Surface.ROTATION_90){
        		this.rawValues[0] = -sensorEvent.values[1];
    			this.rawValues[1] = sensorEvent.values[0];
        	} else if (displayRotation == Surface.ROTATION_180){
        		this.rawValues[0] = -sensorEvent.values[0];
    			this.rawValues[1] = -sensorEvent.values[1];
        	}
    		
    		// Android gives acceleration in m/sec^2; convert it to inverted G units
    		if ( sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER || 
    				sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY || 
    				sensorEvent.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION){
    			for (int i = 0; i < 3; i++) {
					// Example: 9.80665 m/s² on z becomes -1.0.
					rawValues[i] = -rawValues[i] / SensorManager.GRAVITY_EARTH;
				}
    		}
    		switch (sensorEvent.sensor.getType()) {
			// Linear acceleration events fill only the acceleration field, while gravity events
			// fill gravity and acceleration.
			case Sensor.TYPE_ACCELEROMETER:
				memsData.accelerometer = rawValues.clone();
				memsInfo.setAccelerometerAvailable(true);
				// accelerometer values also count as gravity and acceleration
			case Sensor.TYPE_GRAVITY:
				memsData.gravity = rawValues.clone();
				memsInfo.setGravityAvailable(true);
			case Sensor.TYPE_LINEAR_ACCELERATION:
				memsData.acceleration = rawValues.clone();
				break;
			case Sensor.TYPE_GYROSCOPE:
				memsData.gyroscope = rawValues.clone();
				memsInfo.setGyroscopeAvailable(true);
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				memsData.magneticField = rawValues.clone();
				memsInfo.setMagneticFieldAvailable(true);
				memsData.magneticAccuracy = sensorEvent.accuracy;
				SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, eventValues, sensorEvent.values);
                SensorManager.getOrientation(rotationMatrix, orientation);
                // getOrientation gives the azimuth in radians between -π and π. In degrees it gets
                // 90 added per rotation step, so with ROTATION_270 (3) an azimuth of -90° gives
                // 180°. The sum is not wrapped and can exceed 360.
                memsData.magneticHeading = (float ) Math.toDegrees(orientation[0]) + (displayRotation * 90);
				break;
			case Sensor.TYPE_ROTATION_VECTOR:
				memsData.rotationVector = rawValues.clone();
				memsInfo.setRotationVectorAvailable(true);
				// Uses the event values in device axes; screen rotation enters only through the
				// offset added below.
				SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values);
                SensorManager.getOrientation(rotationMatrix, orientation);
                memsData.rotationHeading = (float ) Math.toDegrees(orientation[0]) + (displayRotation * 90);
				break;
			default:
				break;
			}
    	}
    }

    /*
     * Allocates the buffers and registers the accelerometer, gravity,
     * linear acceleration and rotation vector sensors, plus the gyroscope
     * when the capability type asks for it.
     */
    private boolean initSensors()
    {
    	// New buffers on every start discard any partial sample left from an earlier run.
    	this.memsData = new MemsData();
    	this.memsInfo = new MemsInfo();
    	
    	this.rawValues = new float[3];
    	this.eventValues = new float[3];
    	this.orientation = new float[3];
    	this.rotationMatrix = new float[9];
    	this.inclinationMatrix = new float[9];

    	// "sensor" is the same name as Context.SENSOR_SERVICE.
    	this.sensorManager = ((SensorManager ) this.context.getSystemService("sensor"));
    	this.sensorList = this.sensorManager.getSensorList(Sensor.TYPE_ALL);
    	
    	// Resetting these makes the next event anchor the time base again and open a new sample
    	// without storing an empty one.
    	this.firstEvent = true;
    	this.lastDelivery = 0;
    	this.batchStart = 0;
    	for (int i = 0; i < this.sensorList.size(); i++) {
			Sensor sensor = (Sensor) this.sensorList.get(i);
    		switch (sensor.getType()) 
    		{
				case Sensor.TYPE_ACCELEROMETER:
				case Sensor.TYPE_GRAVITY:
				case Sensor.TYPE_LINEAR_ACCELERATION:
				case Sensor.TYPE_ROTATION_VECTOR:
					registerSensor(sensor);
					break;
				case Sensor.TYPE_GYROSCOPE:
					// Once capabilityType 1 has set gyroEnabled, it stays set on later starts,
					// since nothing here clears it.
					if (capabilityType == 1) {
						gyroEnabled = true;
					}
					if (gyroEnabled) {
						registerSensor(sensor);
					}
					break;
				default:
					break;
			}
    	}    	
        // Returns true whatever was registered, even when no listed sensor matched.
        return true;
    }


    /**
     * Unregisters this listener from every sensor at once; being synchronized with processEvent,
     * it does not run while an event is being handled.
     */
    private synchronized void stopListening()
    {   
    	if (this.sensorManager != null) {
    		this.sensorManager.unregisterListener(this);
    	}
    }
    
    /**
     * Acts only while running. The sink gets the batch itself and the observer its payload, then
     * memsInfo is replaced, so the next second starts empty and processEvent no longer writes to
     * the delivered object.
     */
    private void deliverMemsData() {
    	if (this.status == 2) { 
    		if (sink != null && this.memsInfo != null) {
    			this.sink.onMemsInfo(this.memsInfo); 
    		}
    		if (this.observer != null) {
	    		Log.restricted(tag,"*************** memsMeas : " + this.memsInfo.summary());
	    		this.observer.notifyOfNewData(TSENSORTYPE.MEMS, this.memsInfo.payload()); 
	    		
	        	synchronized (this.deliveryIntervals) { 
		 		    long nowTime = System.currentTimeMillis();
					// The first delivery only sets lastDeliveryTime; later ones append the gap. A
					// gap over 30000 ms, for example 1000 then 40000, reports 39000 ms; otherwise
					// more than deliveryLimit stored intervals reports the count.
					if (this.lastDeliveryTime == 0) {
						this.lastDeliveryTime = nowTime;
					} else {
						this.deliveryIntervals.add((int) (nowTime - lastDeliveryTime)); 
					}
					if (lastDeliveryTime != 0 && (nowTime > lastDeliveryTime + 30000)) {
						this.reportDeliveryIssue("delivery completed nothing since " + (nowTime-this.lastDeliveryTime) + "ms");	
					} else if (this.deliveryIntervals.size() > this.deliveryLimit) {
						this.reportDeliveryIssue("More than " + this.deliveryLimit + " MemsInfo delivery completed");
					} 
					this.lastDeliveryTime = nowTime;
	        	}
    		}
			this.memsInfo = new MemsInfo();
		}
    }


	@Override
	public boolean startSensorImpl() {
        // Starts only from status 1, so a repeated start while running, or one after a failure, is
        // refused.
        if (this.status != 1) {
            Log.alwaysWarn(MemsSensor.class.getName(), "Cannot start MEMS sensor: previous state = " + this.status);
            return false;
        }
        
        if (this.initSensors()) {
            this.status = 2;
            this.lastCommand = 0;
            return true;
        }
        // Status -1 refuses every later start, because stopSensorImpl acts only from status 2.
        this.status = -1;
        Log.alwaysWarn(MemsSensor.class.getName(), "Cannot start MEMS sensor: not available = " + this.status);
		return false;
	}


	@Override
	protected void finalize() {
	}


	@Override
	public void stopSensorImpl() {
        // Acts only from status 2; otherwise it logs and leaves the status as it is.
        if (this.status != 2) {
            Log.restricted(MemsSensor.class.getName(), "Cannot stop MEMS sensor: previous state = " + this.status);
            return;
        }
        
        this.stopListening();
        this.status = 1;
        this.lastCommand = 1;
	}
	
	public void registerSensor(Sensor sensor) {
		Log.restricted(MemsSensor.class.getName(), "registerSensor: " + ((sensor == null) ? "null" : sensor.getName()));
		if (sensor != null) {
			// SENSOR_DELAY_GAME asks for a fast event rate; events arrive at onSensorChanged.
			this.sensorManager.registerListener(this, sensor , SensorManager.SENSOR_DELAY_GAME);
		}
	}
	

	@Override
	public boolean isActive() {
		// True when the sensor service exists, whether or not any sensor is running.
		return isAvailable();
	}
	
	@Override
	public boolean isRunning() {
        return this.status == 2;
    }
	
	public void unregisterSensor(Sensor sensor) {
		if (sensor != null) {
			this.sensorManager.unregisterListener(this, sensor);
		}
	}
	
	public boolean isAvailable()
    {
        return this.context.getSystemService("sensor") != null;
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		if (sensorEvent != null) {
			// Anchors the time base on the first event after initSensors; lastDelivery starts
			// there, so the first batch goes out one second later.
			if (this.firstEvent) {
				this.baseTimestamp = sensorEvent.timestamp;
				this.lastDelivery = this.baseTimestamp;
				this.baseMillis = System.currentTimeMillis();
				this.firstEvent  = false;
			}                        	
			this.processEvent(sensorEvent);
			long delta = sensorEvent.timestamp - this.lastDelivery;
			// Delivers once more than 1e9 ns, one second, of sensor time has passed: with
			// lastDelivery at 10,000,000,000, an event at 11,000,000,001 delivers and one at
			// exactly 11,000,000,000 does not. This event's sample reaches memsInfo only when a
			// later event closes it, so it lands in the next batch.
			if (delta > Math.pow(10.0d, 9.0d) * 1.0d) {
				this.lastDelivery = sensorEvent.timestamp;
				deliverMemsData();
			}
		}
	}


	@Override
	public void pause() {
	}

	@Override
	public void reset() {
		super.reset();
		// Sends a stop and then a start only when running after a start command.
		if (this.status == 2 && this.lastCommand == 0) {
			dispatchCommand(1, 0);
            dispatchCommand(0, 0);
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void run() {
		
        // Keeps the thread alive with a Looper stored in the inherited looper field; no sensor
        // work happens here.
        Looper.prepare();
        this.looper = Looper.myLooper();
        this.lastCommand = 1;
        Looper.loop();
	}

	@Override
	public void setConfigParam(SensorConfigParam param) {
	}

	@Override
	public void setPowerMode(TSENSORPOWERMODE powerMode) {
	}

	@Override
	public void start() {
		super.start();
		Log.alwaysWarn(MemsSensor.class.getName(), "Starting Mems sensors from native .....");
		dispatchCommand(0, 0);
	}

	@Override
	public void stop() {
		super.stop();
		Log.alwaysWarn(MemsSensor.class.getName(), "Stoping Mems sensors from native .....");
		dispatchCommand(1, 0);
	}
}
