/*
 * Keeps one shared wake-up alarm for the lost-beacon check: start arms it periodSeconds from now,
 * and stop cancels it. Both calls build the same PendingIntent in checkIntent, so a second start
 * replaces the pending alarm instead of adding another, and stop finds that alarm.
 */
package wakeup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.telmeno.models.BeaconCheckLostAlarmReceiver;

/**
 * Schedules the lost-beacon check: BeaconCheckLostAlarmReceiver runs once a period (90 s unless
 * set) after start, and schedules the next one while the device is inside.
 */
public class ExitRegionScheduler {

    /**
     * Created by the first getInstance call; any context passed on later calls is ignored.
     */
    private static ExitRegionScheduler instance;
    private final Context context;
    private int periodSeconds = 90;

    private ExitRegionScheduler(Context context) {
        // The application context, so the shared instance keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized ExitRegionScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new ExitRegionScheduler(context);
        }
        return instance;
    }

    /**
     * Only the next start reads this value, so an alarm that is already pending keeps its time.
     */
    public void setPeriod(int seconds) {
        periodSeconds = seconds;
    }

    /**
     * Replaces a pending check.
     */
    public void start() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The 1000L makes the product a long, so a large period cannot overflow int. With 90 s the
        // alarm fires 90 000 ms of elapsed realtime later, a clock that also counts sleep, and it
        // wakes the device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + periodSeconds * 1000L, checkIntent());
    }

    public void stop() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(checkIntent());
    }

    private PendingIntent checkIntent() {
        Intent intent = new Intent(context, BeaconCheckLostAlarmReceiver.class);
        // Request code 4 and the same explicit intent give an equal PendingIntent each time, which
        // is what lets the cancel in stop match the alarm that start set.
        return PendingIntent.getBroadcast(context, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
