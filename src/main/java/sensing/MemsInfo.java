/*
 * Gathers MemsData samples in order for one delivery, along with five flags that tell which
 * sensors were available. summary reports the sample count and the flags in one line, and payload
 * joins the samples' lines.
 */
package sensing;

import java.util.ArrayList;
import java.util.List;

/**
 * The motion samples of one delivery and which sensors gave them.
 */
public class MemsInfo {

    private final List<MemsData> samples = new ArrayList<>();
    private boolean accelerometer;
    private boolean gravity;
    private boolean gyroscope;
    private boolean magneticField;
    private boolean rotationVector;

    /**
     * The sample is stored by reference, so a caller that reuses one MemsData object must add a
     * copy, or later writes will change stored samples.
     */
    public void addData(MemsData data) {
        samples.add(data);
    }

    public void setAccelerometerAvailable(boolean available) { accelerometer = available; }

    public void setGravityAvailable(boolean available) { gravity = available; }

    public void setGyroscopeAvailable(boolean available) { gyroscope = available; }

    public void setMagneticFieldAvailable(boolean available) { magneticField = available; }

    public void setRotationVectorAvailable(boolean available) { rotationVector = available; }

    public String summary() {
        // Two samples with only the accelerometer set give "2 samples, acc true, grav false, gyro
        // false, mag false, rot false".
        return samples.size() + " samples, acc " + accelerometer + ", grav " + gravity + ", gyro " + gyroscope
                + ", mag " + magneticField + ", rot " + rotationVector;
    }

    /**
     * One line per sample.
     */
    public String payload() {
        StringBuilder payload = new StringBuilder();
        // Every line ends in a newline, so a delivery with no samples gives an empty string.
        for (MemsData sample : samples) {
            payload.append(sample.line()).append('\n');
        }
        return payload.toString();
    }
}
