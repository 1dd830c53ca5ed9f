package app.features

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.account.TestPreferences
import app.auth.SignInTestApp
import app.di2.ModuleDeclaration
import app.di2.analyticsModule
import app.di2.configModule
import app.storage.MessageNotifier
import app.viewmodel.factory.viewModelModule
import backend.BackendRule
import booking.BookingHost
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.AppFamily
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.api.LogApi
import com.mitanix.library_logger.clearLoggedEvents
import di.apiModule
import navigation.NavigationHost
import org.junit.After
import org.junit.Before
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Proxy

/**
 * The feature screens' tests: the app's Koin modules on the backend stand-in [backend], the
 * navigator interfaces answered by a recorder of the moves the screens ask for, and a screen shown
 * in the app's kind of activity (a BaseActivity with a NavController).
 */
abstract class FeatureScreenTest(private val backend: () -> BackendRule, private vararg val navigators: Class<*>) {
    val context: SignInTestApp get() = ApplicationProvider.getApplicationContext()

    /** The Koin the test started. */
    val koin: Koin get() = GlobalContext.get()

    /** The navigator calls: each one's method name, then its arguments. */
    val calls = mutableListOf<List<Any?>>()

    /** The navigator calls, by method name. */
    val moves get() = calls.map { it.first() as String }

    @Before
    fun startApp() {
        BuildingConfig.timezone = "Europe/Prague"
        BuildingConfig.appFamily = AppFamily.SWP // as App sets them
        BuildingConfig.brandPlus = BrandPlus(null, null, false, false, false)
        BuildingConfig.splashScreenType = "default"
        BuildingConfig.assetsRoot = backend().server.url() + "/assets"
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // A message posted as an earlier test ended never ran (the main looper is emptied between tests), and
        // MessageNotifier would keep it pending and drop every later one: it starts clear, as in a new process.
        LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
            .set(MessageNotifier.channel, LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null))
        val recorder = Proxy.newProxyInstance(javaClass.classLoader, navigators) { _, method, args -> calls += listOf(method.name) + args.orEmpty(); null }
        startKoin {
            androidContext(context)
            modules(analyticsModule, configModule, apiModule, ModuleDeclaration.appModule, app.di2.AppModule, app.di.AppModule.getModule(), viewModelModule, module {
                single { TestPreferences.open(context) }
                single {
                    Retrofit.Builder().baseUrl(backend().server.url() + "/en_GB/api/v7/")
                        .addConverterFactory(MoshiConverterFactory.create()).build()
                }
                single<NavigationHost> { object : NavigationHost() {} }
                navigators.forEach { type -> bindRecorder(type, recorder) }
            })
        }
        DralaniaLogger.init(context, get<Retrofit>(Retrofit::class.java).create(LogApi::class.java), version = "1", databaseEncryptionKey = "key") { "u-1" }
    }

    /** The recorder under a navigator interface (one definition each; Any is their common primary type). */
    private fun Module.bindRecorder(type: Class<*>, recorder: Any) {
        @Suppress("UNCHECKED_CAST")
        single<Any> { recorder } bind (type.kotlin as kotlin.reflect.KClass<Any>)
    }

    @After
    fun stopApp() {
        stopKoin()
        // The logger's database lasts the whole run.
        clearLoggedEvents()
    }

    /** Shows [screen] as the app's activity shows a destination. */
    fun <F : Fragment> show(screen: F): F {
        ShadowBuild.setTags("release-keys") // a signed device, not a rooted one
        val host = Robolectric.buildActivity(BookingHost::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }.setup().get()
        Navigation.setViewNavController(host.findViewById(android.R.id.content), NavController(host))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen
    }

    /** Puts another screen over [screen] and goes back to it, so its view is destroyed and made anew. */
    fun backFromTheBackStack(screen: Fragment) {
        screen.parentFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        screen.parentFragmentManager.executePendingTransactions()
        screen.parentFragmentManager.popBackStackImmediate()
    }

    companion object {
        /**
         * Runs the main looper until [done] holds, while the background work (network, database,
         * WorkManager) goes on; fails after a minute, which a loaded machine meets. Tests outside
         * this base import it as app.features.FeatureScreenTest.Companion.idleUntil.
         */
        fun idleUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 60_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(10)
            }
            throw AssertionError("nothing answered")
        }
    }
}
