/*
 * Runs PhotoUploadViewModel from Koin against the server of a class-wide BackendRule and follows
 * the PhotoUploadWorker it schedules. setUp starts a WorkManager with a synchronous executor, the
 * app modules and the logger; tearDown stops Koin. upload() saves user 7 and asks the view model
 * to upload a file URI. It then waits for the single tagged work, meets its constraints, waits
 * until it finishes and returns the final WorkInfo. One test uploads a real JPEG and checks the
 * stored file record; the other passes a file that was never written and expects the work to fail.
 */
package app.photoupload

import app.features.FeatureScreenTest.Companion.idleUntil
import com.mitanix.library_logger.clearLoggedEvents
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.SignedInUserRepository
import app.account.TestPreferences
import app.auth.SignInTestApp
import backend.BackendRule
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import app.mapper.UserMapper
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.baseapp.ui.view.camera.CameraActivity
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import app.di2.ModuleDeclaration
import di.apiModule
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** A photo the camera screen saved is uploaded for the signed-in user by PhotoUploadWorker. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class PhotoUploadTest {
    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/photos.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        val retrofit = Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
            .addConverterFactory(MoshiConverterFactory.create()).build()
        // Initialised per test, so each test's WorkManager holds only the work that test
        // scheduled. This is what lets upload() call single().
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The app's modules, with what App's start gives them.
        startKoin {
            modules(apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), module {
                single { TestPreferences.open(context) }
                single { retrofit }
                single { WorkManager.getInstance(context) }
            })
        }
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    @After
    fun tearDown() {
        stopKoin()
        // The logger's database lasts the whole run: drop what the upload logged.
        clearLoggedEvents()
    }

    private fun upload(photo: File): WorkInfo {
        // Saved before the upload is requested. The stored file is expected to target user 7.
        get<SignedInUserRepository>(SignedInUserRepository::class.java).saveValue(UserMapper.toUser(UserJson(id = 7, uuid = "u-7")))
        val workManager = WorkManager.getInstance(context)
        get<PhotoUploadViewModel>(PhotoUploadViewModel::class.java).execute(PhotoUploadViewModel.Input(Uri.fromFile(photo).toString()), null)
        val tag = PhotoUploadWorker::class.java.name
        // The work may appear only after the main looper has run, hence the wait before reading
        // it.
        idleUntil { workManager.getWorkInfosByTag(tag).get().isNotEmpty() }
        val work = workManager.getWorkInfosByTag(tag).get().single()
        // The upload waits for a network; the test driver gives it one.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)
        // isFinished holds for SUCCEEDED, FAILED and CANCELLED, so the loop ends on success or
        // failure alike.
        idleUntil { workManager.getWorkInfoById(work.id).get()!!.state.isFinished }
        return workManager.getWorkInfoById(work.id).get()!!
    }

    @Test
    fun theCamerasPhotoIsUploadedAsTheUsersPicture() {
        // The file is written into the camera screen's photo directory, where that screen saves
        // its photos.
        val photo = File(CameraActivity.getPhotoDirectory(context), "photo.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        val work = upload(photo)

        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        val stored = backend.server.collection("files").records.last()
        // The worker's output imageId is the uuid the server gave the newest file record.
        assertEquals(stored.get("uuid").asString, work.outputData.getString("imageId"))
        assertEquals("User", stored.get("target").asString)
        assertEquals(7L, stored.get("target_id").asLong)
    }

    @Test
    fun aPhotoDeletedBeforeItsUploadFailsIt() {
        // The missing file still gets a scheduled upload, because single() in upload() finds one.
        // It is the worker that fails.
        assertEquals(WorkInfo.State.FAILED, upload(File(context.cacheDir, "gone.jpg")).state)
    }
}
