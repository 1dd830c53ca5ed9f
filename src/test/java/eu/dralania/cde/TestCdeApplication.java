package eu.dralania.cde;

import androidx.work.testing.WorkManagerTestInitHelper;

import com.mitanix.library_logger.DralaniaLogger;
import com.mitanix.library_logger.entity.LogItem;

import eu.dralania.sharrylogger.entity.KibanaMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logger.LogWithExtras;
import logger.storage.LogDao;

/**
 * CdeApplication as the Java screens' tests start it. On a device WorkManager is set up before
 * the application by the initializer that the libraries' manifests add; here the test does it.
 */
public class TestCdeApplication extends CdeApplication {
    @Override
    public void onCreate() {
        WorkManagerTestInitHelper.initializeTestWorkManager(this);
        super.onCreate();
    }

    /** Robolectric ends the application after each test; its last event (AppTerminated) is not left behind either. */
    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            clearEventLog(KibanaMessage.AppTerminated.INSTANCE.message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The event logger keeps one database for the whole test run: a test that started the application empties it. */
    public static void clearEventLog() throws Exception {
        clearEventLog(null);
    }

    /** Empties the event log once it holds an event (with this message, when one is given). */
    public static void clearEventLog(String awaited) throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        background.submit(() -> {
            LogDao dao = DralaniaLogger.INSTANCE.getLogDaoInstance();
            // The start's event (AppLaunched) is stored in the background: wait until it is there.
            long end = System.currentTimeMillis() + 60_000;
            while (!holds(dao.getAllLogItems(), awaited) && System.currentTimeMillis() < end) Thread.sleep(20);
            List<LogItem> items = new ArrayList<>();
            for (LogWithExtras each : dao.getAllLogItems()) items.add(each.getLogItem());
            dao.deleteLogItems(items);
            return null;
        }).get();
        background.shutdown();
    }

    private static boolean holds(List<LogWithExtras> items, String message) {
        for (LogWithExtras each : items) {
            if (message == null || message.equals(each.getLogItem().getMessage())) return true;
        }
        return false;
    }
}
