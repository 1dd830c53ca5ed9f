/*
 * Holds slots for one reading of several motion sensors as three-element arrays, plus magnetic
 * accuracy and two headings, all in public fields that the caller fills. The copy constructor
 * clones every array, so later writes to the source leave the copy unchanged. line renders a
 * sample for MemsInfo's payload.
 */
package sensing;

/**
 * One motion sample: accelerations in g, headings in degrees.
 */
public class MemsData {

    public long timestamp;
    public float[] accelerometer = new float[3];
    public float[] gravity = new float[3];
    public float[] acceleration = new float[3];
    public float[] gyroscope = new float[3];
    public float[] magneticField = new float[3];
    public float[] rotationVector = new float[3];
    public int magneticAccuracy;
    public float magneticHeading;
    public float rotationHeading;

    public MemsData() {
    }

    public MemsData(MemsData other) {
        timestamp = other.timestamp;
        accelerometer = other.accelerometer.clone();
        gravity = other.gravity.clone();
        acceleration = other.acceleration.clone();
        gyroscope = other.gyroscope.clone();
        magneticField = other.magneticField.clone();
        rotationVector = other.rotationVector.clone();
        magneticAccuracy = other.magneticAccuracy;
        magneticHeading = other.magneticHeading;
        rotationHeading = other.rotationHeading;
    }

    /**
     * Only acceleration, gravity, gyroscope and both headings are written, with arrays printed as
     * [x, y, z].
     */
    String line() {
        return timestamp + ";" + java.util.Arrays.toString(acceleration) + ";" + java.util.Arrays.toString(gravity)
                + ";" + java.util.Arrays.toString(gyroscope) + ";" + magneticHeading + ";" + rotationHeading;
    }
}
