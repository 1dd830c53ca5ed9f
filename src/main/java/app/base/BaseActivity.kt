/*
 * Provides a base activity that subclasses extend by supplying a layout id, loading and refresh
 * hooks and view setup. Before creation it wraps the base context in the application's locale. In
 * onCreate it starts following navigation requests from the injected NavigationHost and runs
 * several device checks, each of which may end the task with a toast. Toolbars are bound to the
 * NavController found through getLayoutId, retrying until that controller can be found.
 */
package app.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import app.BaseApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel
import app.device.SecurityChecks
import navigation.NavigationHost
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import java.util.Locale

abstract class BaseActivity : AppCompatActivity(), KoinComponent {

    /**
     * Shared navigation source resolved through Koin; its channel carries the destination id,
     * arguments and optional extras that observeNavigation turns into NavController calls.
     */
    private val viewModel: NavigationHost by inject()

    protected abstract fun getLayoutId(): Int

    abstract fun setLoading(loading: Boolean)

    abstract fun refreshContent()

    abstract fun setupViews()

    fun setupToolbar(toolbar: Toolbar) {
        // If the NavController cannot be found yet, findNavController throws; the method then
        // reposts itself every 100 ms and keeps retrying until binding succeeds.
        try {
            toolbar.setupWithNavController(getNavController())
        } catch (e: IllegalStateException) {
            toolbar.postDelayed({ setupToolbar(toolbar) }, 100L)
        } catch (e: IllegalArgumentException) {
            toolbar.postDelayed({ setupToolbar(toolbar) }, 100L)
        }
    }

    /**
     * Looks up the NavController attached to the view whose id getLayoutId returns, so that view
     * must host a navigation graph.
     */
    fun getNavController(): NavController = Navigation.findNavController(this, getLayoutId())

    private fun showToast(toastMessage: String) {
        // Runs on the UI thread because the device checks may call back from elsewhere; after
        // showing the message the activity finishes and removes its whole task.
        runOnUiThread {
            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show()
            finishAndRemoveTask()
        }
    }

    private fun applyLocale(context: Context, locale: Locale): Context {
        // Changes the process-wide default locale as well as the returned context, so formatting
        // outside this activity also follows it.
        Locale.setDefault(locale)
        return createLocaleContext(context, locale)
    }

    private fun createLocaleContext(context: Context, locale: Locale): Context {
        // Copies the current configuration so only the locale differs in the derived context.
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        return context.createConfigurationContext(config)
    }

    private fun observeNavigation() {
        viewModel.channel.observe(this) { (destinationId, bundle, extras) ->
            try {
                // Extras such as shared-element info are passed only when present; otherwise the
                // plain two-argument navigate is used.
                extras?.let { getNavController().navigate(destinationId, bundle, null, it) }
                        ?: getNavController().navigate(destinationId, bundle)
            } catch (e: Throwable) {
                // Navigation failures are printed and reported to Crashlytics instead of crashing
                // the activity.
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    private fun registerErrorHandlers() {
        // Each check gets showToast as its callback, so any message it reports is shown and then
        // closes the task.
        SecurityChecks.checkEmulator(this, ::showToast)
        SecurityChecks.checkRoot(this) { message ->
            DralaniaLogger.logEvent(
                    LogComponent.CORE,
                    LogLevel.CRITICAL,
                    KibanaMessageType.SecurityRootedDevice
            )
            showToast(message)
        }
        SecurityChecks.checkXposedInstalled(this, ::showToast)
        SecurityChecks.checkFrida(this, ::showToast)
        SecurityChecks.checkXposedBridge(this, ::showToast)
    }

    override fun attachBaseContext(newBase: Context) {
        // The locale must be applied here, before resources load, so every string the activity
        // inflates uses it.
        super.attachBaseContext(applyLocale(newBase, BaseApplication.instance.locale))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Navigation is observed with this activity as lifecycle owner, so events arrive only
        // while it is active.
        observeNavigation()
        registerErrorHandlers()
    }
}
