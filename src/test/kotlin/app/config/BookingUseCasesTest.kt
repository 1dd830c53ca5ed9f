/*
 * Starts Koin in a field initializer, so each test instance gets its own container before @Before
 * runs, and @After stops it and clears the logger's recorded events. With WorkManager's test setup
 * and the logger started, the tests run CancelBookingUseCase and AssetInstancesViewModel against
 * the backend rule's booking.json.
 */
package app.config

import com.mitanix.library_logger.clearLoggedEvents
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.account.TestPreferences
import app.booking.viewmodel.AssetInstancesViewModel
import backend.BackendRule
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import di.apiModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// The booking screens' use cases and lists on the app's booking API, reading the backend stand-in.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingUseCasesTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/booking.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * getInstance returns one shared object, so events recorded by an earlier test stay until they
     * are cleared.
     */
    private val analytics = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext())
    private val retrofit = Retrofit.Builder().baseUrl("${backend.server.url()}/en_GB/api/v1/")
        .addConverterFactory(MoshiConverterFactory.create()).build()

    /**
     * JUnit makes a new instance for each test, so this runs once per test and pairs with stopKoin
     * in tearDown.
     */
    private val koin = startKoin {
        modules(apiModule, module {
            single<Retrofit> { retrofit }
            single { TestPreferences.open(context) }
            single { SignedInUserRepository(get()) }
            single { SiteListRepository(get(), get()) }
        })
    }.koin

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        DralaniaLogger.init(context, retrofit.create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    @After
    fun tearDown() {
        stopKoin()
        clearLoggedEvents()
    }

    @Test
    fun cancellingABookingAndOneAlreadyGone() {
        analytics.events.clear()
        val cancel = CancelBookingUseCase(koin.get(), analytics)
        val results = mutableListOf<CancelBookingUseCase.CancelBookingResult>()

        // The same booking goes in twice: the first call cancels it and the second finds it gone.
        // The results are read right after, so body delivers them before it returns.
        cancel.body(CancelBookingUseCase.Input("b-1")) { results += it }
        cancel.body(CancelBookingUseCase.Input("b-1")) { results += it }

        assertEquals(CancelBookingUseCase.CancelBookingResult.Success, results[0])
        val error = results[1] as CancelBookingUseCase.CancelBookingResult.Error
        assertEquals("Nothing is found at booking/b-1.", error.exception.message)
        // Each call logs one event, whose actionResult follows the outcome.
        assertEquals(listOf("success", "error"), analytics.events.map { it.params["actionResult"] })
        // Both events name the same action and id, so the set holds one pair.
        assertEquals(setOf("DeleteBookingTap" to "b-1"), analytics.events.map { it.params["action"] to it.params["id"] }.toSet())
    }

    @Test
    fun theInstancesOfOneAssetAreListed() {
        val instances = AssetInstancesViewModel("desks", koin.get())
        // fetchList returns the list directly for desks, and its type allows null.
        assertEquals(listOf("desk-1", "desk-2"), instances.fetchList()!!.map { it.id })
    }
}
