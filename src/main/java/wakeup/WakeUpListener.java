package wakeup;

/**
 * Told when the device leaves the beacon region.
 */
public interface WakeUpListener {

    void onExitRegion();
}
