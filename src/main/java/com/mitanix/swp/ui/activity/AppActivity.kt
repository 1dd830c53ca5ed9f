/*
 * Hosts the main screen: it binds the dashboard layout, wires the bottom navigation and a bottom
 * sheet, and turns view-model LiveData (loading, user messages, sites, settings, signed-in user)
 * into progress views, toasts, dialogs, snackbars and widget refresh broadcasts. onCreate
 * registers the back callback, inflates the binding that later steps read, attaches observers, and
 * only then chooses the start destination once a token refresh finishes. Play in-app updates go
 * through two result launchers: settings pick an immediate or a flexible flow, onResume resumes an
 * immediate flow already in progress, and a downloaded update offers a restart snackbar. onResume
 * also relaunches the process when the app locale has changed.
 */
package com.mitanix.swp.ui.activity

import app.account.SignedInUserRepository
import app.access.command.AccessAction
import app.access.command.UnlockResult
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDestination
import app.BaseApplication
import app.base.BaseActivity
import app.ui.util.getColorCompat
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.baseapp.ui.view.view.DialogButton
import com.mitanix.baseapp.ui.view.view.createCustomDialog
import com.mitanix.component_access.data.provider.AccessWidgetProvider
import com.mitanix.component_access.data.provider.ParkingWidgetProvider
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.swp.data.QuickActionsWidgetProvider
import dashboard2.bindBottomSheet
import dashboard2.bindNavigation
import dashboard2.updateFabVisibility
import databinding.DashboardBinding
import com.mitanix.baseapp.ui.view.view.CustomDialog
import com.mitanix.baseapp.ui.view.view.DialogButtons
import com.mitanix.baseapp.ui.view.view.DialogHost
import eu.dralania.cde.pragastudios.R
import events.BottomSheetEvents
import home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation.AppNavGraph
import app.storage.MessageNotifier
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.widget.Toast.makeText
import app.util.pendingIntentFlags
import app.ui.util.ViewVisibility
import app.widget.AppWidgetUpdater
import java.lang.ref.WeakReference
import kotlin.system.exitProcess
import kotlin.time.Duration.Companion.milliseconds

/**
 * Implements InstallStateUpdatedListener so Play Core install progress reaches onStateUpdate; it
 * is registered in observeSettings and unregistered in onDestroy.
 */
class AppActivity : BaseActivity(), InstallStateUpdatedListener {

    private val viewModel: HomeViewModel by viewModel()
    /**
     * Created on first access, after the activity exists and can serve as the factory's context.
     */
    private val appUpdateManager: AppUpdateManager by lazy { AppUpdateManagerFactory.create(this) }
    /**
     * One Task is shared by the settings and update-message checks in this activity. Listeners
     * added after it completes run at once with the same cached AppUpdateInfo. onResume queries
     * the update state afresh each time.
     */
    private val appUpdateInfoTask: Task<AppUpdateInfo> by lazy {
        appUpdateManager.appUpdateInfo
    }

    /**
     * Minimum days the installed version must be stale before the flexible-update message is
     * shown. For example, 75 days shows it, 30 does not.
     */
    private val stalenessThresholdDays = 60

    /**
     * Lazy because binding is only set in onCreate. The back callback is registered before binding
     * exists, but it reads this only when back is pressed.
     */
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(binding.bottomSheet) }
    /**
     * Hides the sheet rather than collapsing it. Runs on back press while expanded, on every
     * destination change and in refreshContent.
     */
    private val onBackAction: () -> Unit = {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun getLayoutId(): Int = R.id.navHostFragment

    /**
     * Launcher for immediate update flows; both launchers are property initializers because
     * registerForActivityResult must be called before the activity is started.
     */
    private val updateLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            handleUpdateFlowResult(result)
        }

    /**
     * Launcher for the flexible update flow started from the access message.
     */
    private val updateResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            handleUpdateResult(result)
        }

    /**
     * Sends the view model toward SSO sign-in; the same call backs the navigation's sign-in
     * callback in refreshContent.
     */
    override fun setupViews() {
        viewModel.navigateToSsoLogin()
    }

    /**
     * Only writes loadingState; observeBusyState turns that value into the delayed progress
     * overlay.
     */
    override fun setLoading(isVisible: Boolean) {
        viewModel.loadingState.value = isVisible
    }

    /**
     * Rebinds navigation, hides the sheet and attaches destination, expand-event and touch
     * handlers. Each call adds new observers owned by this activity.
     */
    override fun refreshContent() {
        bindNavigation(
            bottomNavigationView = binding.bottomNavigation as BottomNavigationView,
            swpNavController = getNavController(),
            appStateLiveData = viewModel.appStateRepository.valueState,
            signedInUser = viewModel.signedInUserState,
            navigateToSignInCallback = { viewModel.navigateToSsoLogin() })
        onBackAction()
        viewModel.currentDestination.observe(this) { destination ->
            updateFabVisibility(binding, viewModel.firebaseAnalytics, destination!!)
        }
        BottomSheetEvents.instance.expandEvent.observe(this) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        // post defers binding the sheet until the view's message queue reaches it, after the rest
        // of this setup has run.
        binding.contentLayout.post { setupBottomSheet(this) }
        // Returning true consumes the touch, so the overlay swallows touches only while the sheet
        // is expanded; otherwise they reach the views beneath.
        binding.touchOverlay.setOnTouchListener { view, event ->
            isBottomSheetExpanded(this, view, event)
        }
    }

    /**
     * Only DOWNLOADED reacts; other statuses such as downloading or installing are ignored.
     */
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdatedSnackbar()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views inflated afterwards use it.
        setTheme(R.style.Theme_Swp)
        super.onCreate(savedInstanceState)
        // While the sheet is expanded, back only hides it. Otherwise the callback disables itself
        // and dispatches again so the next handler or the default back behaviour runs instead of
        // this callback recursing, then re-enables itself. An IllegalStateException from that
        // dispatch is printed and swallowed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) onBackAction()
                else {
                    isEnabled = false
                    try {
                        onBackPressedDispatcher.onBackPressed()
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                    isEnabled = true
                }
            }
        })
        // binding is assigned here, so anything reading binding or bottomSheetBehavior must run
        // after this line.
        binding = DataBindingUtil.setContentView(this, R.layout.app_activity)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        getNavController().addOnDestinationChangedListener { _, destination, _ -> onDestinationChanged(destination) }
        viewModel.userMessage.observe(this, userMessageObserver)

        // Every emission, whatever its value, shows the single location-removed dialog unless it
        // is already showing.
        viewModel.sitesState.observe(this) {

            if (!locationDialogLazy.isShowing()) {
                locationDialogLazy.show()
            }
        }
        observeBusyState()
        refreshContent()
        observeSettings()
        observeSolroBex()
        showSnackbarMessages()
        // Runs after the observers are attached; the graph itself is only set inside the
        // token-refresh callback.
        navigateToStart()

        // Only the brivo provider, if present, is resumed. The shared callback holds this activity
        // through a WeakReference, so it does not keep the activity alive, and get() yields null
        // once the activity is collected.
        SignedInUserRepository.allCardProviders.firstOrNull { it == CardProvider.brivo }?.let { cardProvider ->
            val activityRef = WeakReference(this)
            DralaniaAccess.activityCallback = { WeakReference(activityRef.get()) }
            DralaniaAccess.performAccessAction(cardProvider, AccessAction.ResumeAccess)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches registerListener in observeSettings.
        appUpdateManager.unregisterListener(this)
        viewModel.userMessage.removeObservers(this)
        // observeForever registrations are not tied to the lifecycle, so each provider's
        // card-state observer has to be removed here by hand.
        SignedInUserRepository.allCardProviders.forEach { it.accessManager.cardState.removeObserver(cardStateObserver) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // If the locale changed, the process exits inside this call and the update check below
        // never runs.
        restartIfNeeded()
        // Queries update info afresh instead of using the cached task, so an immediate update
        // started earlier is resumed on return and a downloaded update shows the restart snackbar
        // again.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
            ) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    updateLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                )
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdatedSnackbar()
            }
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the snackbar visible until its action is used or it is dismissed.
     */
    private fun showUpdatedSnackbar() {
        val snackbar = Snackbar.make(binding.mainLayout, binding.mainLayout
            .context
            .resources
            .getText(R.string.dashboard_label_appUpdated), Snackbar.LENGTH_INDEFINITE).apply {
            setAction("RESTART") { restartApp(this@AppActivity) }
            setActionTextColor(context.getColor(R.color.color_text))
        }
        snackbar.show()
        snackbar.show()
    }

    private fun restartApp(activity: AppActivity) {
        // completeUpdate asks Play Core to install the downloaded update, which restarts the app.
        activity.appUpdateManager.completeUpdate()
    }

    /**
     * On every signed-in user emission, the three widget providers are asked to refresh, the salto
     * provider gets this activity as its preferred activity, and the card-state observer is
     * re-attached on each provider.
     */
    private fun observeSolroBex() {
        viewModel.signedInUserState.observe(this) {
            AppWidgetUpdater.sendUpdateBroadcast(this, AccessWidgetProvider::class.java)
            AppWidgetUpdater.sendUpdateBroadcast(this, ParkingWidgetProvider::class.java)
            AppWidgetUpdater.sendUpdateBroadcast(this, QuickActionsWidgetProvider::class.java)

            SignedInUserRepository.allCardProviders.firstOrNull { it == CardProvider.salto }?.apply {
                accessManager?.setPreferredActivity(this@AppActivity)
            }
            SignedInUserRepository.allCardProviders.forEach { cardType ->
                cardType.accessManager.cardState.removeObservers(this)
                // Removing before observeForever keeps exactly one registration per provider
                // across repeated emissions.
                cardType.accessManager.cardState.removeObserver(cardStateObserver)
                cardType.accessManager.cardState.observeForever(cardStateObserver)
            }
        }
    }

    /**
     * Any card-state change, whatever its value, refreshes only the access widget.
     */
    private val cardStateObserver = Observer<Any?> {
        AppWidgetUpdater.sendUpdateBroadcast(this,
            com.mitanix.component_access.data.provider.AccessWidgetProvider::class.java)
    }

    private fun observeSettings() {
        // Each settings emission re-runs the update check with the server's minimal version
        // string.
        viewModel.settingsState.observe(this) { settings ->
            checkUpdateVersion(settings?.minimalAndroidVersion)
        }
        viewModel.accessMessageState.observe(this) {
            // Each access-message emission hides the message and opens the flexible flow once the
            // cached update info is available.
            appUpdateInfoTask.addOnSuccessListener { updateInfo ->
                viewModel.setAccessMessageVisible(false)
                appUpdateManager.startUpdateFlowForResult(
                    updateInfo,
                    updateResultLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                )
            }
        }
        appUpdateManager.registerListener(this)
    }

    private fun checkUpdateVersion(minimalAndroidVersion: String?) {
        // Example: "120" with appVersionCode 115 and immediate allowed starts the immediate flow.
        // "abc" parses to null and falls through to the staleness check, where a null staleness
        // count hides the message. If no update is available, the message is always hidden.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                val minimalVersion = minimalAndroidVersion?.toIntOrNull()
                if (minimalVersion != null && minimalVersion > BuildingConfig.appVersionCode
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                ) {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        updateLauncher,
                        AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                            .build()
                    )
                } else {
                    viewModel.setAccessMessageVisible(
                        appUpdateInfo.clientVersionStalenessDays()
                            ?.let { it >= stalenessThresholdDays && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) }
                            ?: false
                    )
                }
            } else {
                viewModel.setAccessMessageVisible(false)
            }
        }
    }

    private fun observeBusyState() {
        // Null values are ignored; true shows the overlay after a delay, and false hides it at
        // once.
        viewModel.loadingState.observe(this) { isLoading ->
            if (isLoading != null) {
                if (isLoading) {
                    launchProgressCoroutine()
                } else {
                    hideProgress()
                }
            }
        }
    }

    private fun setupBottomSheet(activity: AppActivity) {
        // The sheet is bound only when the central dashboard button is configured; otherwise
        // nothing is bound to it.
        if (BuildingConfig.dashboardCentralButton) {
            activity.bindBottomSheet(
                binding = binding,
                menuItemItemList = viewModel.menuItemsState,
                bottomSheetBehavior = activity.bottomSheetBehavior,
                activityNavigator = viewModel.activityNavigator
            )
        }
    }

    private fun isBottomSheetExpanded(behavior: AppActivity, view: View, event: MotionEvent) =
        behavior.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * Waits DELAY_PROGRESS ms, then re-reads loadingState. If it is set true at 0 ms and false at
     * 50 ms, hideProgress runs at 50 ms and the check at 100 ms sees false, so the overlay never
     * appears.
     */
    private fun launchProgressCoroutine() = this.lifecycleScope.launch {
        delay(DELAY_PROGRESS.milliseconds)
        viewModel.loadingState.value?.let {
            if (it) {
                lifecycleScope.launch(Dispatchers.Main) {
                    findViewById<ProgressBar>(R.id.progressBar)?.let { bar -> ViewVisibility.show(bar) }
                    findViewById<ImageView>(R.id.progressBackground)?.let { view -> ViewVisibility.show(view) }
                }
            }
        }
    }

    private fun onDestinationChanged(destination: NavDestination) {
        // Only these six top-level destinations are passed to trackDestination.
        if (listOf(
                R.id.navDashboard,
                R.id.navAmenities,
                R.id.navAbout,
                R.id.navMyProfile,
                R.id.navAlerts,
                R.id.navDestinations
            ).contains(destination.id)
        ) {
            viewModel.trackDestination(destination)
        }
        // FLAG_SECURE blocks screenshots and screen recording only on the card renderer screen and
        // is cleared on every other destination.
        val isSecure = destination.id == R.id.cardRendererFragment
        if (isSecure) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        viewModel.menuState.value = destination.id
        onBackAction()
    }

    private fun showDialog(title: String, message: String) {
        // Only one warning dialog is shown at a time. Once it is no longer showing, the next
        // message opens a new dialog.
        if (this.locationRemovedDialog?.isShowing() != true) {
            this.locationRemovedDialog = createCustomDialog(
                title = title,
                message = message,
                cancelable = true,
                positive = Triple(
                    this.getString(R.string.global_action_ok),
                    R.drawable.ic_done,
                    { dialog: DialogHost? ->
                        dialog?.dismiss()
                        // Only this button clears the field; if the dialog is dismissed another
                        // way, isShowing() alone decides whether a new dialog can open.
                        locationRemovedDialog = null
                    }
                )
            ).apply { show() }
        }
    }

    /**
     * Built once, on the first sitesState emission, and reused afterwards. Its OK button dismisses
     * the dialog and, when the activity has an intent, finishes this instance and starts a new one
     * with the same intent.
     */
    private val locationDialogLazy by lazy {

        val title = getString(R.string.dashboard_sites_warning_location_removed)

        val positiveButtonAction = object : DialogButtons.ButtonClickListener {
            override fun onClick(dialog: DialogHost?, which: Int) {
                dialog?.dismiss()

                val restartIntent = intent

                if (restartIntent != null) {
                    finish()

                    startActivity(restartIntent)
                }
            }

        }
        CustomDialog(
            this,
            null,
            title,
            false,
            DialogButton(
                title = this.getString(R.string.global_action_ok),
                buttonId = R.drawable.ic_done,
                listener = positiveButtonAction
            ),
            null,
            -111,
            null,
            null
        )
    }


    private fun showSnackbarMessages() {
        // Each emission is destructured into message and duration and shown on the content view,
        // restyled with the app text colour, up to 10 lines and the app background.
        MessageNotifier.instance.channel.observe(this) { (mes, dur) ->

            Snackbar
                .make(
                    window.decorView.findViewById(android.R.id.content),
                    mes,
                    dur
                )
                .apply {
                    // Looks up the snackbar's message TextView inside its layout.
                    val action = view.findViewById<TextView>(R.id.snackbar_text)

                    action.setTextColor(action.context.getColorCompat(R.color.color_text))
                    action.maxLines = 10
                    view.setBackgroundColor(context.getColor(R.color.color_background))
                }
                .show()
        }
    }

    private val userMessageObserver by lazy {
        // Maps unlock results: success and failure give short toasts; an error opens a warning
        // dialog with its error text, or an empty string when that text is null; a card-issuing
        // failure opens an error dialog. Any other value is ignored.
        Observer<Any?> { userMessage ->
            when (userMessage) {
                UnlockResult.Unlocked -> {
                    makeText(this, R.string.access_label_unlocking, Toast.LENGTH_SHORT).show()
                }

                UnlockResult.FailedToUnlock -> {
                    makeText(this, R.string.access_label_locked, Toast.LENGTH_SHORT).show()
                }

                is UnlockResult.Error -> {
                    showDialog(
                        this.getString(R.string.global_label_warning),
                        userMessage.message.error.orEmpty()
                    )
                }

                is UnlockResult.IssuingCardFailed -> {
                    showDialog(
                        this.getString(R.string.global_label_error),
                        this.getString(R.string.access_generating_error_failed)
                    )
                }

                else -> Unit
            }
        }
    }

    private fun navigateToStart() {
        // The navigation graph is rebuilt only after the token refresh calls back.
        viewModel.refreshTokenIfNeeded {
            val appState =
                viewModel.appStateRepository.requireState()
            val navController2 = getNavController()
            val graph2 = AppNavGraph.createNavGraph(navController2)
            // DEFAULT and a signed-out FINISHED state each set their own start destination. A
            // signed-in FINISHED state keeps the graph's own start and hands the launch intent to
            // the view model. Any other state keeps the default start.
            when (appState.tutorialState) {

                TutorialState.DEFAULT -> {
                    graph2.setStartDestination(82)
                }

                TutorialState.FINISHED -> {
                    if (appState.authState.isSignedIn()) viewModel.handleIntent(intent)
                    else graph2.setStartDestination(5)
                }


                else -> {

                }


            }

            // The graph is assigned in every branch, including the empty one.
            navController2.graph = graph2
        }


    }

    /**
     * Holds the dialog from showDialog; it is null before the first one opens and after its OK
     * button is pressed.
     */
    private var locationRemovedDialog: CustomDialog? = null

    companion object {
        /**
         * Milliseconds a load must last before the progress overlay appears.
         */
        private const val DELAY_PROGRESS = 100

    }

    private fun hideProgress() {
        findViewById<ProgressBar>(R.id.progressBar)?.let { ViewVisibility.hide(it) }
        findViewById<ImageView>(R.id.progressBackground)?.let { ViewVisibility.hide(it) }
    }

    /**
     * Result of the flexible flow. RESULT_OK also hides the message, and resetAccessMessage runs
     * for every result code.
     */
    private fun handleUpdateResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.setAccessMessageVisible(false)
        }
        viewModel.resetAccessMessage()
    }

    private fun handleUpdateFlowResult(result: ActivityResult) {
        // Any result other than RESULT_OK from an immediate flow, such as a cancel, finishes this
        // activity.
        if (result.resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.mainLayout,
                binding.mainLayout.context.resources.getText(R.string.dashboard_label_appUpdated),
                com.google.android.material.snackbar.BaseTransientBottomBar.LENGTH_SHORT)
                .show()
        } else {
            finish()
        }
    }


    private fun restartIfNeeded() {
        val app = BaseApplication.instance

        // Returns early when the current locale equals a freshly created one; only a mismatch
        // restarts.
        if (app.locale == app.createLocale()) return
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code
        // before the new alarm is set.
        val restartIntent = PendingIntent.getActivity(
            this,
            123456,
            Intent(this, AppActivity::class.java),
            pendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT)
        )
        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(
            AlarmManager.RTC,
            System.currentTimeMillis() + 100,
            restartIntent
        )
        exitProcess(0)
    }


    /**
     * Assigned in onCreate; any read before setContentView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DashboardBinding
}
