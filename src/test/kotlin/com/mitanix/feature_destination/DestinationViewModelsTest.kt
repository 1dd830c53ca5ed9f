package com.mitanix.feature_destination

import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.account.TestPreferences
import app.di2.ModuleDeclaration
import app.viewmodel.factory.viewModelModule
import backend.BackendRule
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_destination.ui.viewmodel.DestinationListViewModel
import com.mitanix.feature_destination.ui.viewmodel.DestinationRiskActionListViewModel
import com.mitanix.library_logger.DralaniaLogger
import di.apiModule
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import navigation.DestinationNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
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

/** The destination screens' view models as the app's view-model module builds them, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DestinationViewModelsTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/destinations.json")
    }

    private val moves = mutableListOf<List<Any?>>()
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DestinationNavigator::class.java)) { _, method, args ->
        moves += listOf(method.name) + args.orEmpty(); null
    } as DestinationNavigator

    init { BuildingConfig.cardProviders = emptyList() }

    private val koin = startKoin {
        modules(apiModule, ModuleDeclaration.appModule, viewModelModule, module {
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

    private fun <T> awaitState(state: StateFlow<T>, done: (T) -> Boolean): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(state.value)) return state.value
            Thread.sleep(10)
        }
        throw AssertionError("no value arrived: ${state.value}")
    }

    @Test
    fun listsOtherDestinationsApartAndOpensARiskOfOne() {
        val list: DestinationListViewModel = koin.get()
        list.viewModelScope.launch { list.filteredDestinations.collect {} }
        list.viewModelScope.launch { list.myDestinations.collect {} }
        list.refresh(forceRefresh = true)
        assertEquals(listOf("Lisbon office"), awaitState(list.filteredDestinations) { it.isNotEmpty() }.map { it.name })
        assertEquals(listOf("Prague office"), list.myDestinations.value?.map { it.name })
        list.setSearchQuery("Oslo")
        assertEquals(true, list.hasActiveFilters())
        awaitState(list.filteredDestinations) { it.isEmpty() }

        val risks: DestinationRiskActionListViewModel = koin.get { parametersOf(bundleOf("destinationId" to "prg")) }
        risks.viewModelScope.launch { risks.groupedRisks.collect {} }
        risks.refresh()
        val grouped = awaitState(risks.groupedRisks) { !it.isNullOrEmpty() }!!
        assertEquals(listOf("travel"), grouped.keys.toList())
        risks.onRiskClicked(grouped.getValue("travel").single())
        assertEquals(listOf(listOf("openRiskScreen2106", "prg", "r1")), moves)
    }
}
