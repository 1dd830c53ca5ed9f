package com.mitanix.baseapp.ui.view

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.account.TestPreferences
import app.api.BaseAuthApi
import app.viewmodel.factory.InternetConnectionErrorViewModelFactory
import app.viewmodel.factory.OfflineScreenViewModelFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.R
import com.mitanix.baseapp.ui.view.view.InternetConnectionErrorDialogFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit
import java.time.Duration

// The base screens with the view models their Koin definitions build; App's start is not needed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseScreensTest {
    /**
     * Drives the offline screen view and the connection-error dialog inside a plain AppCompat
     * activity. Before each test, a fresh Koin context supplies preferences, analytics, an auth
     * API, the repositories and the two view model definitions. After each test the context is
     * stopped, since Koin's global context cannot be started twice. Each test builds its views,
     * pushes a state in and idles the main looper so queued work runs, then checks visibility,
     * texts and callbacks. This getter asks the application provider on every read.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startKoinModules() {
        startKoin {
            modules(module {
                single { TestPreferences.open(context) }
                single { FirebaseAnalytics.getInstance(context) }
                // Retrofit will not build without a base URL, so the API is given a local one.
                single { Retrofit.Builder().baseUrl("http://127.0.0.1:9/").build().create(BaseAuthApi::class.java) }
                single { AppStateRepository() }
                single { SignedInUserRepository(get()) }
                single { SiteListRepository(get(), get()) }
                // Both view model definitions pass the caller's parameters on through it, so
                // values can be handed over when the view model is requested.
                factory { OfflineScreenViewModelFactory.create(this, it) }
                viewModel { InternetConnectionErrorViewModelFactory.createInternetConnectionErrorViewModel(this, it) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The AppCompat theme is set before setup runs onCreate, because AppCompat views fail under a
     * theme that is not AppCompat.
     */
    private fun activity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }.setup().get()

    /**
     * Runs every task already queued on the main looper, where posted view and LiveData updates
     * wait until the looper is idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The offline layout is the view's first child, and its visibility shows or hides the whole
     * offline state.
     */
    private fun offlineScreen(view: OfflineScreenView): View = view.getChildAt(0)

    @Test
    fun offlineScreenShowsTheOfflineStateAndRetries() {
        val activity = activity()
        val view = OfflineScreenView(activity).also { activity.setContentView(it) }
        var retries = 0
        // Only the offline screen type for the EVENT module, with both trailing arguments null, so
        // the action button can only retry.
        view.bind(activity, false, OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN, OfflineScreenModuleType.EVENT, null, null)

        // The lambda is the retry action, and the button must call it once per click.
        view.setOffline(true) { retries++ }
        idle()

        assertEquals(View.VISIBLE, offlineScreen(view).visibility)
        assertEquals("Events", view.findViewById<TextView>(R.id.txtTitle).text)
        assertEquals(context.getString(R.string.offline_screen_offline_message), view.findViewById<TextView>(R.id.txtMessage).text)
        view.findViewById<Button>(R.id.btnAction).performClick()
        assertEquals(1, retries)

        // Going online hides the offline layout again.
        view.setOffline(false, null)
        idle()
        assertEquals(View.GONE, offlineScreen(view).visibility)
    }

    @Test
    fun signingInComesBeforeTheOfflineState() {
        val activity = activity()
        val view = OfflineScreenView(activity).also { activity.setContentView(it) }
        var logins = 0
        // With every screen type allowed and a login callback given, the offline state must offer
        // signing in. The button takes the login label, and its click calls the login callback,
        // since setOffline gets no retry action.
        view.bind(activity, false, OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS, OfflineScreenModuleType.FORUM, { logins++ }, null)

        view.setOffline(true, null)
        idle()

        val button = view.findViewById<Button>(R.id.btnAction)
        assertEquals(context.getString(R.string.offline_screen_need_login_action), button.text)
        button.performClick()
        assertEquals(1, logins)
    }

    @Test
    fun connectionErrorDialogStaysUntilTheNetworkIsBack() {
        val activity = activity()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // A network without Wi-Fi, cellular or Ethernet counts as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val dialog = InternetConnectionErrorDialogFragment()
        dialog.show(activity.supportFragmentManager, "error")
        idle()
        // The dialog's view gets a NavController so that any lookup through Navigation from that
        // view finds one.
        Navigation.setViewNavController(dialog.requireView(), NavController(activity))
        val tryAgain = dialog.requireView().findViewById<Button>(R.id.btnTryItAgain)

        // Still offline: trying again leaves the dialog shown under its tag.
        tryAgain.performClick()
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("error"))

        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        // With a Wi-Fi transport the network counts as online, so trying again dismisses the
        // dialog.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        tryAgain.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("error"))
    }

    @Test
    fun loadingShowsOnlyWhileItLastsPastAMoment() {
        val activity = activity()
        val dialog = InternetConnectionErrorDialogFragment()
        dialog.show(activity.supportFragmentManager, "error")
        idle()
        val loading = dialog.requireView().findViewById<ProgressBar>(R.id.loading_progress)

        // Progress turns on. After 50 ms the bar is still hidden, and after 150 ms in all it
        // shows, so the delay is over 50 ms and at most 150 ms.
        dialog.viewModel.progress.value = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(View.GONE, loading.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, loading.visibility)

        // Turning progress off hides the bar as soon as the queued work runs.
        dialog.viewModel.progress.value = false
        idle()
        assertEquals(View.GONE, loading.visibility)
    }
}
