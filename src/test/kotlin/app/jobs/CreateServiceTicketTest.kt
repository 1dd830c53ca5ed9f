/*
 * Runs CreateServiceTicket from Koin against the server of a class-wide BackendRule, as user 7
 * with uuid u-7. setUp starts Koin with the app modules and a WorkManager that runs work on a
 * synchronous executor, starts the logger and saves the signed-in user; tearDown stops Koin.
 * report() drives one report to its result. It waits until either a result or a scheduled
 * PhotoUploadWorker appears, marks every such upload's constraints as met so that it runs, and
 * then waits for the result. The tests then read the server's tickets, files and audiences
 * collections.
 */
package app.jobs

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.SignedInUserRepository
import app.account.TestPreferences
import app.auth.SignInTestApp
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.features.FeatureScreenTest.Companion.idleUntil
import app.jobs.CreateServiceTicket.ServiceTicketResult
import app.mapper.UserMapper
import backend.BackendRule
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import com.mitanix.library_logger.clearLoggedEvents
import di.apiModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File

/** A report: its photo is uploaded by the worker it schedules, then the ticket is created, addressed and activated. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class CreateServiceTicketTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/report.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        val retrofit = Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
            .addConverterFactory(MoshiConverterFactory.create()).build()
        // With SynchronousExecutor, work runs on the calling thread instead of a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        startKoin {
            androidContext(context)
            modules(analyticsModule, apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), module {
                single { TestPreferences.open(context) }
                single { retrofit }
                single { WorkManager.getInstance(context) }
            })
        }
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-7" }
        // This is the user the reports are made as. The first test expects author_id u-7.
        get<SignedInUserRepository>(SignedInUserRepository::class.java).saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7")))
    }

    @After
    fun tearDown() {
        stopKoin()
        clearLoggedEvents()
    }

    private fun report(description: String, images: List<Image>?): ServiceTicketResult {
        var result: ServiceTicketResult? = null
        get<CreateServiceTicket>(CreateServiceTicket::class.java)
            .execute(CreateServiceTicket.Input("building-1", "floor-3", description, images)) { result = it }
        // For a report with no photo, or one that is refused, this wait ends as soon as the result
        // arrives. With a photo, it ends once the upload is scheduled.
        idleUntil { result != null || WorkManager.getInstance(context).getWorkInfosByTag(PhotoUploadWorker::class.java.name).get().isNotEmpty() }
        // For the blank report this list is empty, so nothing is released.
        WorkManager.getInstance(context).getWorkInfosByTag(PhotoUploadWorker::class.java.name).get().forEach {
            // The upload waits for a network; the test driver gives it one.
            WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(it.id)
        }
        idleUntil { result != null }
        // result is non-null here, because idleUntil returns only once it is set and throws
        // otherwise.
        return result!!
    }

    @Test
    fun thePhotoIsUploadedThenTheTicketIsCreatedForTheLocationAndActivated() {
        val photo = File(context.cacheDir, "tap.jpg")
        // A 40 by 30 JPEG at quality 90 gives the worker a readable image file to upload.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        assertEquals(ServiceTicketResult.Success(), report("The tap drips", listOf(Image(uri = Uri.fromFile(photo).toString()))))

        // last() is the newest ticket, the one this report created.
        val ticket = backend.server.collection("service-tickets").records.last()
        assertEquals("The tap drips", ticket.get("description").asString)
        assertEquals("u-7", ticket.get("author_id").asString)
        // The ticket carries the uuid of the only file on the server, which is the photo the
        // worker uploaded.
        assertEquals(backend.server.collection("files").records.single().get("uuid").asString, ticket.getAsJsonArray("files").single().asJsonObject.get("uuid").asString)
        assertEquals("new", ticket.get("status").asString)
        // The audiences collection is keyed by its path template. Its single record ties this
        // ticket's id to the floor-3 location.
        val audience = backend.server.collection("service-tickets/{service_ticket_id}/audiences").records.single()
        assertEquals(ticket.get("id").asString, audience.get("service_ticket_id").asString)
        assertEquals("floor-3", audience.getAsJsonArray("audiences").single().asJsonObject.get("location_id").asString)
    }

    @Test
    fun aBlankDescriptionIsRefusedBeforeAnythingIsSent() {
        assertEquals(ServiceTicketResult.EmptyDescription(), report("  ", null))
        assertEquals(1, backend.server.collection("service-tickets").records.size)
    }
}
