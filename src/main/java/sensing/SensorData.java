package sensing;

/**
 * A batch of measurements of one sensor.
 */
public abstract class SensorData {
}
