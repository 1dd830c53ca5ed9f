package com.mitanix.library_logger

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import com.mitanix.library_logger.api.LogApi
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import com.mitanix.library_logger.worker.LogWorker
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import org.junit.After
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
    private val bodies = mutableListOf<String>()
    private var status = 500
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/logs") { exchange ->
            bodies += exchange.requestBody.readBytes().decodeToString()
            exchange.sendResponseHeaders(status, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        start()
    }
    private val background = Executors.newSingleThreadExecutor()

    @After
    fun stop() {
        server.stop(0)
        background.shutdown()
    }

    private fun <T> offMain(block: () -> T): T = background.submit(block).get()

    @Test
    fun storesEventsAndSendsThemUntilTheApiAcceptsThem() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The work that init and ERROR events enqueue is not run here: the test runs LogWorker itself.
        WorkManager.initialize(context, Configuration.Builder().setExecutor {}.setTaskExecutor {}.build())
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(MoshiConverterFactory.create()).build().create(LogApi::class.java)
        DralaniaLogger.init(context, api, version = "4.11.0", databaseEncryptionKey = "key") { "user-1" }

        DralaniaLogger.logEvent(LogComponent.ACCESS, LogLevel.ERROR, KibanaMessageType.AccessFailedOpen, mapOf("door" to "D1"))
        var stored = offMain { DralaniaLogger.logDaoInstance.getAllLogItems() }
        for (i in 0 until 50) {
            if (stored.isNotEmpty() && stored[0].logExtraItems.isNotEmpty()) break
            Thread.sleep(20)
            stored = offMain { DralaniaLogger.logDaoInstance.getAllLogItems() }
        }
        assertEquals(1, stored.size)

        val factory = object : WorkerFactory() {
            override fun createWorker(c: android.content.Context, name: String, p: WorkerParameters) = null
        }
        val worker = LogWorker(context, WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            1, 0, background, Dispatchers.Default, WorkManagerTaskExecutor(background), factory,
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") }))
        // A refused upload keeps the events for the next run.
        assertTrue(offMain { worker.doWork() } is ListenableWorker.Result.Failure)
        assertEquals(1, offMain { DralaniaLogger.logDaoInstance.getAllLogItems() }.size)

        status = 200
        assertEquals(ListenableWorker.Result.success(), offMain { worker.doWork() })
        assertTrue(offMain { DralaniaLogger.logDaoInstance.getAllLogItems() }.isEmpty())
        val sent = bodies.last()
        assertTrue(sent, sent.contains(""""user_id":"user-1","subcomponent":"access""""))
        assertTrue(sent, sent.contains(""""level":"error","message":"${KibanaMessageType.AccessFailedOpen.message}""""))
        assertTrue(sent, sent.contains(""""extras":{"version":"4.11.0","package_name":"${context.packageName}","door":"D1"}"""))
    }
}
