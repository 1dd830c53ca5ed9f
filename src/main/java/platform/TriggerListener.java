package platform;

/**
 * Motion events: the significant-motion sensor reports a motion, which starts a motion period that
 * a TimeoutTimer ends.
 */
public interface TriggerListener {

    void startMotion();

    void stopMotion();

    void onPowerChanged(boolean connected);

    default void onMotionDetected() {
        startMotion();
    }
}
