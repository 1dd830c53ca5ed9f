/*
 * Runs the logger's store-and-upload cycle against the logs fixture. An ERROR event is stored. An
 * upload to a path the log API does not answer fails and keeps the event, and an upload to the
 * answering path sends it and empties the store. Database access goes through offMain on a single
 * background thread, and LogWorker's doWork is called directly rather than through WorkManager.
 * The test then reads the one sent record and checks its user id, level, message and extras.
 */
package com.mitanix.library_logger

import android.app.Application
import app.api.BackendSetting
import backend.BackendRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestWorkerBuilder
import com.mitanix.library_logger.api.LogApi
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import com.mitanix.library_logger.worker.LogWorker
import java.util.concurrent.Executors
import org.junit.After
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DralaniaLoggerTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val backend = BackendRule("backend/logs.json")
    }

    /**
     * With a single thread, database reads and worker runs happen in the order they are submitted;
     * the executor is shut down after each test.
     */
    private val background = Executors.newSingleThreadExecutor()

    @After
    fun stop() = background.shutdown()

    /**
     * submit followed by get blocks the test thread until the block has run on the background
     * thread; it returns the block's value or throws its failure wrapped in an ExecutionException.
     */
    private fun <T> offMain(block: () -> T): T = background.submit(block).get()

    private fun logApi(baseUrl: String): LogApi = Retrofit.Builder().baseUrl(BackendSetting.baseUrl(baseUrl))
        .addConverterFactory(MoshiConverterFactory.create()).build().create(LogApi::class.java)

    @Test
    fun storesEventsAndSendsThemUntilTheApiAcceptsThem() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The work that init and ERROR events enqueue is not run here: the test runs LogWorker itself.
        WorkManager.initialize(context, Configuration.Builder().setExecutor {}.setTaskExecutor {}.build())
        // First at a path the log API does not answer, so the upload is refused.
        DralaniaLogger.init(context, logApi("https://logging.service.example/missing/"), version = "4.11.0", databaseEncryptionKey = "key") { "user-1" }
        // The logger's database lasts the whole run: drop what earlier tests logged.
        offMain { DralaniaLogger.logDaoInstance.run { deleteLogItems(getAllLogItems().map { it.logItem }) } }

        // The event is stored in the background, so the loop below polls every 20 ms, for up to 60
        // seconds, until the first row also has its extras.
        DralaniaLogger.logEvent(LogComponent.ACCESS, LogLevel.ERROR, KibanaMessageType.AccessFailedOpen, mapOf("door" to "D1"))
        var stored = offMain { DralaniaLogger.logDaoInstance.getAllLogItems() }
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            if (stored.isNotEmpty() && stored[0].logExtraItems.isNotEmpty()) break
            Thread.sleep(20)
            stored = offMain { DralaniaLogger.logDaoInstance.getAllLogItems() }
        }
        // There is exactly one row, because the wipe above removed the rows that earlier tests
        // logged.
        assertEquals(1, stored.size)

        // The worker runs on the same background executor that offMain uses.
        val worker = TestWorkerBuilder<LogWorker>(context, background).build()
        // A refused upload keeps the events for the next run.
        assertTrue(offMain { worker.doWork() } is ListenableWorker.Result.Failure)
        // The row is still stored after the refused upload.
        assertEquals(1, offMain { DralaniaLogger.logDaoInstance.getAllLogItems() }.size)

        // Replacing the logger's client points the same worker at the answering path.
        DralaniaLogger.logApi = logApi("https://logging.service.example/api/v1/")
        assertEquals(ListenableWorker.Result.success(), offMain { worker.doWork() })
        assertTrue(offMain { DralaniaLogger.logDaoInstance.getAllLogItems() }.isEmpty())
        // single() requires exactly one record in the logs collection.
        val sent = backend.server.collection("logs").records.single().toString()
        assertTrue(sent, sent.contains(""""user_id":"user-1","subcomponent":"access""""))
        assertTrue(sent, sent.contains(""""level":"error","message":"${KibanaMessageType.AccessFailedOpen.message}""""))
        // The extras start with the version given to init and the package name, followed by the
        // event's own door entry.
        assertTrue(sent, sent.contains(""""extras":{"version":"4.11.0","package_name":"${context.packageName}","door":"D1"}"""))
    }
}
