package com.mitanix.feature_tutorial

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.account.AppStateRepository
import app.account.TestPreferences
import app.auth.SignInTestApp
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.viewmodel.factory.viewModelModule
import backend.BackendRule
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.feature_tutorial.ui.fragment.NewTutorialFragment
import com.mitanix.feature_tutorial.ui.fragment.SwpTutorialFragment
import com.mitanix.library_logger.DralaniaLogger
import di.apiModule
import navigation.TutorialPreferences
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import settings.repository.SettingsRepository
import java.lang.reflect.Proxy
import java.util.concurrent.Executors

/** The start tutorial (destination 82) on the settings of the backend stand-in: one page, parking. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class TutorialTest {

    companion object {
        @ClassRule
        @JvmField
        val backend = BackendRule("backend/settings.json")
    }

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val moves = mutableListOf<String>()
    private val navigator = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TutorialPreferences::class.java)) { _, method, _ ->
        moves += method.name; null
    } as TutorialPreferences

    @Before
    fun startApp() {
        startKoin {
            androidContext(context)
            modules(analyticsModule, apiModule, ModuleDeclaration.appModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single {
                    Retrofit.Builder().baseUrl(backend.server.url() + "/en_GB/api/v7/")
                        .addConverterFactory(MoshiConverterFactory.create()).build()
                }
                single<TutorialPreferences> { navigator }
            })
        }
    }

    @After
    fun stopApp() {
        stopKoin()
        // The logger's database lasts the whole run: drop what the settings calls logged (if it was started).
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
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("nothing answered")
    }

    private fun openTutorial(): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        val screen = SwpTutorialFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen.requireView()
    }

    @Test
    fun startsTheTutorialAndFinishesOnItsLastPage() {
        val settings: SettingsRepository = get(SettingsRepository::class.java)
        val appState: AppStateRepository = get(AppStateRepository::class.java)
        val view = openTutorial()
        settings.refresh()
        idleUntil { settings.loading.value == false && settings.getTimestamp().value != null }

        view.findViewById<View>(R.id.btn_start_tutorial).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, view.findViewById<ViewPager2>(R.id.pager).adapter?.itemCount)
        val next = view.findViewById<Button>(R.id.btn_next_page)
        assertEquals(context.getString(R.string.tutorial_finish), next.text)
        next.performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openDestination202"), moves)
        assertEquals(TutorialState.FINISHED, appState.requireState().tutorialState)

        // Shown again once done, the tutorial has the plain background of a skipped one.
        val again = openTutorial()
        again.findViewById<View>(R.id.btn_start_tutorial).performClick()
        assertEquals(context.getColor(R.color.tutorialSkippedBackground),
            (again.findViewById<View>(R.id.tutorialRoot).background as ColorDrawable).color)
    }

    @Test
    fun newTutorialListsTheFeaturesAndGoesOn() {
        val settings: SettingsRepository = get(SettingsRepository::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = NewTutorialFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        settings.refresh()
        idleUntil { settings.loading.value == false && settings.getTimestamp().value != null }

        val features = screen.requireView().findViewById<ViewGroup>(R.id.feature_list)
        assertEquals(context.getString(R.string.tutorial_parking_title), (features.getChildAt(0) as TextView).text)
        assertEquals(1, features.childCount)
        screen.requireView().findViewById<View>(R.id.btn_finish).performClick()
        idleUntil { moves.isNotEmpty() }
        assertEquals(listOf("openDestination201"), moves)
    }
}
