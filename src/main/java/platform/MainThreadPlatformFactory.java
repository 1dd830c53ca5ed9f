package platform;

import android.os.Handler;
import android.os.Looper;

/**
 * Lets the positioning engine run its callbacks on the main thread.
 */
public class MainThreadPlatformFactory {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
