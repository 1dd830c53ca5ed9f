package eu.dralania.cde

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import eu.dralania.cde.firebase.service.CdeFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushMessageTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A data message becomes a notification; another one replaces it. */
    @Test
    fun aPushMessageBecomesANotification() {
        // The service logs each message; the logger is set up as the application sets it up.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val logApi = Retrofit.Builder().baseUrl("http://127.0.0.1:9/").build().create(LogApi::class.java)
        DralaniaLogger.init(app, logApi, version = "2.0.9 (41)", databaseEncryptionKey = "key") { "" }

        // The logger keeps its database for the whole test run: start from an empty one.
        val background = Executors.newSingleThreadExecutor()
        val logged = { background.submit(Callable { DralaniaLogger.logDaoInstance.getAllLogItems() }).get() }
        val earlier = logged()
        background.submit { DralaniaLogger.logDaoInstance.deleteLogItems(earlier.map { it.logItem }) }.get()

        val service = Robolectric.setupService(CdeFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("app").addData("title", "Lunch").addData("body", "Soup today").build())
        service.onMessageReceived(RemoteMessage.Builder("app").addData("title", "Parcel").build())

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, shown.size)
        assertEquals("Parcel", shown[0].extras.getString(Notification.EXTRA_TITLE))
        assertEquals(null, shown[0].extras.getCharSequence(Notification.EXTRA_TEXT))

        // Each message was logged; empty the log again for the tests after this one.
        val end = System.currentTimeMillis() + 60_000
        while (logged().size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        val items = logged()
        assertEquals(2, items.size)
        background.submit { DralaniaLogger.logDaoInstance.deleteLogItems(items.map { it.logItem }) }.get()
        background.shutdown()
    }
}
