package com.mitanix.feature_booking

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.account.TestPreferences
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.storage.MessageNotifier
import app.viewmodel.factory.viewModelModule
import app.auth.SignInTestApp
import backend.BackendRule
import com.mitanix.feature_booking.ui.viewmodel.BookingDetailViewModel
import com.mitanix.library_logger.DralaniaLogger
import di.apiModule
import kotlinx.coroutines.launch
import booking.view.BookingView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Proxy
import java.util.concurrent.Executors

/** A booking's detail screen model, as the app's view-model module builds it, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class BookingViewModelsTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/bookings.json")
    }

    private val moves = mutableListOf<String>()
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BookingView::class.java)) { _, method, _ ->
        moves += method.name; null
    } as BookingView

    private val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(analyticsModule, apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), viewModelModule, module {
            single<Retrofit> {
                Retrofit.Builder().baseUrl("${backend.server.url()}/en_GB/api/v7/")
                    .addConverterFactory(MoshiConverterFactory.create()).build()
            }
            single { TestPreferences.open(RuntimeEnvironment.getApplication()) }
            single { navigator }
        })
    }.koin

    @After
    fun tearDown() {
        stopKoin()
        // The logger's database lasts the whole run: drop what these calls logged (if it was started).
        val background = Executors.newSingleThreadExecutor()
        background.submit {
            runCatching { DralaniaLogger.logDaoInstance }.getOrNull()?.run {
                var count = -1
                while (getAllLogItems().size != count) { count = getAllLogItems().size; Thread.sleep(100) }
                deleteLogItems(getAllLogItems().map { it.logItem })
            }
        }.get()
        background.shutdown()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("nothing arrived")
    }

    @Test
    fun showsABookingWithItsDeskAndCancelsIt() {
        val detail: BookingDetailViewModel = koin.get { parametersOf(bundleOf("bookingId" to "b1")) }
        detail.viewModelScope.launch { detail.booking.collect {} }
        detail.refresh()
        idleUntil { detail.booking.value != null }
        assertEquals("Desk 2", detail.booking.value?.assetInstance?.name)
        assertEquals("Meeting room Elbe", detail.booking.value?.bookingAsset?.name)

        detail.deleteBooking()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("showEmptyState"), moves)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.booking_delete_success), MessageNotifier.channel.value?.first)
    }
}
