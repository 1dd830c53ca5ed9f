package sensing;

/**
 * Receives what the sensors measure, beside the engine's observer.
 */
public interface DataSink {

    void onSensorData(SensorData data);

    default void setFixAvailable(boolean available) {
    }

    default void onLocationInfo(LocationInfo info) {
    }

    default void onMemsInfo(MemsInfo info) {
    }
}
