package platform;

import android.os.Handler;
import android.os.Looper;

/**
 * Ends a motion period: stopMotion reaches the listener once the timer runs out, unless it was
 * rescheduled before.
 */
public class TimeoutTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expiry = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.stopMotion();
            }
        }
    };
    private TriggerListener listener;

    public TimeoutTimer(int seconds) {
        schedule2(seconds);
    }

    public void setListener(TriggerListener listener) {
        this.listener = listener;
    }

    public void schedule2(int seconds) {
        handler.removeCallbacks(expiry);
        handler.postDelayed(expiry, seconds * 1000L);
    }
}
