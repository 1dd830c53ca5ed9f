package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.mitanix.baseapp.ui.viewmodel.OfflineScreenViewModel
import com.squareup.moshi.JsonClass
import app.ui.util.setVisible
import com.mitanix.baseapp.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * An extension of CoordinatorLayout that displays guidance screens based on authentication
 * or connectivity state.
 *
 * Depending on the provided [ScreenType], this view can switch between:
 * - Authentication-related states (login required, verification, no permission)
 * - Offline connectivity state
 * - A combination of both
 *
 * The view observes its internal [OfflineScreenViewModel], which determines which
 * screen should be shown at any given time. The actual UI visibility is managed
 * internally; consumers only provide configuration through [bind] and [setOffline].
 *
 * @constructor Creates an OfflineScreenView inside the given [context].
 * @param attrs Optional XML attributes
 * @param defStyleAttr Default style attribute
 */
class OfflineScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Defines which type(s) of guidance screens this view should display.
     *
     * This allows limiting the view to only authentication-related screens,
     * only offline-related screens, or a combination of both.
     */
    @JsonClass(generateAdapter = false)
    enum class ScreenType {
        /**
         * Shows only authentication-related screens
         * (e.g. login required or verification).
         */
        ONLY_AUTH_STATE_SCREEN,

        /**
         * Shows only the offline connectivity screen.
         */
        ONLY_OFFLINE_SCREEN,

        /**
         * Shows all supported screens, including both
         * authentication-related and offline states.
         */
        ALL_TYPE_OF_SCREENS
    }
    /**
     * Resolved lazily through Koin on first access, so the view model exists only after a member
     * first touches it.
     */
    private val offlineScreenViewModel: OfflineScreenViewModel by inject()

    private lateinit var viewLifecycleOwner: LifecycleOwner

    /**
     * Root view containing all screen sub-views.
     */
    private lateinit var offlineView: View

    private lateinit var txtTitle: TextView

    private lateinit var txtMessage: TextView

    private lateinit var imgIcon: ImageView

    private lateinit var btnAction: Button

    /**
     * Whether a bottom padding view was requested in [bind].
     */
    private var showBottomPadding = false

    /**
     * Callback invoked when the user clicks the retry button in the offline state.
     */
    private var retryClickListener: (() -> Unit)? = null

    /**
     * Hides the screen.
     */
    private fun hideLoginState() {
        offlineView.setVisible(false)
    }

    /**
     * Registers observers on all relevant LiveData sources from the ViewModel
     * to keep the UI in sync with internal state changes.
     */
    private fun observeViewModel() {
        // All three sources lead to the same full redraw from current values, so extra or repeated
        // notifications only repaint the same state.
        offlineScreenViewModel.screenState.observe(viewLifecycleOwner) { updateScreen() }
        offlineScreenViewModel.authMediator.observe(viewLifecycleOwner) { updateScreen() }
        offlineScreenViewModel.screenMediator.observe(viewLifecycleOwner) { updateScreen() }
    }

    /**
     * Displays the "not logged in" UI with appropriate title, icon, and login button.
     */
    private fun showNeedLogin() {
        // Without a module type, nothing is shown or changed, and the view keeps whatever state it
        // last displayed. The same applies to the other show methods.
        val moduleType = offlineScreenViewModel.moduleType.value ?: return
        offlineView.setVisible(true)

        txtTitle.text = context.getString(moduleType.titleStringId)

        // A null id leaves the text from the previously shown state in place. Message, icon and
        // button text are never cleared here.
        moduleType.needLoginMessageStringId?.let {
            txtMessage.text = context.getString(it)
        }

        moduleType.needLoginIconDrawableId?.let {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(context, it))
        }

        moduleType.needLoginActionStringId?.let {
            btnAction.text = context.getString(it)
        }
        btnAction.setVisible(true)

        // retryAction holds the login callback passed to bind, not the offline retry listener.
        btnAction.setOnClickListener {
            offlineScreenViewModel.retryAction?.invoke()
        }
    }

    /**
     * Displays the "not verified" UI with appropriate message and verification button.
     */
    private fun showNeedVerify() {
        val moduleType = offlineScreenViewModel.moduleType.value ?: return
        offlineView.setVisible(true)

        txtTitle.text = context.getString(moduleType.titleStringId)

        moduleType.needVerifyMessageStringId?.let {
            txtMessage.text = context.getString(it)
        }

        moduleType.needVerifyIconDrawableId?.let {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(context, it))
        }

        moduleType.needVerifyActionStringId?.let {
            btnAction.text = context.getString(it)
        }
        // The button is hidden when no verification callback was given in bind.
        btnAction.setVisible(offlineScreenViewModel.secondaryAction != null)

        btnAction.setOnClickListener {
            offlineScreenViewModel.secondaryAction?.invoke()
        }
    }

    /**
     * Displays the "no permission" UI with the corresponding message and hides the action button.
     */
    private fun showNoPermission() {
        val moduleType = offlineScreenViewModel.moduleType.value ?: return
        offlineView.setVisible(true)

        txtTitle.text = context.getString(moduleType.titleStringId)

        moduleType.noPermissionMessageStringId?.let {
            txtMessage.text = context.getString(it)
        }

        moduleType.noPermissionIconStringId?.let {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(context, it))
        }
        // The old label is cleared along with hiding the button, so a stale action text does not
        // remain once it is shown again.
        btnAction.text = null
        btnAction.setVisible(false)
    }

    /**
     * Displays the "user is offline" UI state with a retry option.
     */
    private fun showOfflineState() {
        val moduleType = offlineScreenViewModel.moduleType.value ?: return
        offlineView.setVisible(true)

        txtTitle.text = context.getString(moduleType.titleStringId)

        txtMessage.text = context.getString(moduleType.offlineStateMessageStringId)

        // The offline screen reuses the need-login icon; the need-login-specific icon id is kept
        // only when it is non-null.
        moduleType.needLoginIconDrawableId?.let {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(context, it))
        }

        btnAction.text = context.getString(moduleType.offlineStateActionStringId)
        btnAction.setVisible(true)

        btnAction.setOnClickListener {
            // The listener is read at click time, so a later setOffline call changes the retry
            // behaviour without rebinding.
            retryClickListener?.invoke()
        }
    }

    /**
     * Displays the "verification waiting" UI state.
     */
    private fun showVerifyWaiting() {
        val moduleType = offlineScreenViewModel.moduleType.value ?: return
        offlineView.setVisible(true)

        txtTitle.text = context.getString(moduleType.titleStringId)

        moduleType.verifyWaitingMessageStringId?.let {
            txtMessage.text = context.getString(it)
        }

        moduleType.verifyWaitingIconDrawableId?.let {
            imgIcon.setImageDrawable(ContextCompat.getDrawable(context, it))
        }

        btnAction.text = null
        btnAction.setVisible(false)
    }

    /**
     * Updates the UI to reflect the current screen state.
     *
     * This method is responsible for:
     * - Evaluating the current [OfflineScreenType]
     * - Falling back to the offline state when no other screen applies
     * - Delegating to the appropriate rendering method
     *
     * It is automatically called when ViewModel state changes.
     */
    private fun updateScreen() {
        when (offlineScreenViewModel.screenState.value) {
            OfflineScreenType.NEED_LOGIN -> {
                showNeedLogin()
            }
            OfflineScreenType.VERIFY_WAITING -> {
                showVerifyWaiting()
            }
            OfflineScreenType.NEED_VERIFY -> {
                showNeedVerify()
            }
            OfflineScreenType.NO_PERMISSION -> {
                showNoPermission()
            }
            OfflineScreenType.HIDDEN_OFFLINE_SCREEN -> {
                hideLoginState()
            }
            else -> {
                // This branch covers a null screenState as well as any value not listed above. The
                // offline screen wins only when isOffline is exactly true; a null value counts as
                // online.
                if (offlineScreenViewModel.isOffline.value == true) {
                    showOfflineState()
                } else {
                    hideLoginState()
                }
            }
        }
    }

    /**
     * Binds the view to a LifecycleOwner and configures the displayed screens.
     *
     * This method:
     * - Passes the configuration and callbacks to the ViewModel
     * - Inflates the screen layout and adds it to this view
     * - Stores the LifecycleOwner for observing LiveData
     * - Registers observers on relevant LiveData sources
     *
     * @param viewLifecycleOwner The LifecycleOwner to bind LiveData observers to
     * @param showBottomPaddingView Whether a bottom padding view is wanted
     * @param offlineScreenType Indicates which type of login related screens could be visible
     * @param offlineScreenModuleType Modifies ui texts, icons for specific use cases screen for user
     * @param onLoginClickedCallback Invoked when the action button is clicked in the login-required state
     * @param onRequestVerificationClickedCallback Invoked when the action button is clicked in the verification-required state; the button is hidden if null
     */
    fun bind(
        viewLifecycleOwner: LifecycleOwner,
        showBottomPaddingView: Boolean,
        offlineScreenType: ScreenType?,
        offlineScreenModuleType: OfflineScreenModuleType?,
        onLoginClickedCallback: (() -> Unit)?,
        onRequestVerificationClickedCallback: (() -> Unit)?,
    ) {
        // Configuration goes into the view model before any observer exists, so the first
        // delivered update already sees it. Each call to bind inflates and adds another copy of
        // the layout and registers another set of observers.
        offlineScreenViewModel.screenType.value = offlineScreenType
        offlineScreenViewModel.moduleType.value = offlineScreenModuleType
        offlineScreenViewModel.retryAction = onLoginClickedCallback
        offlineScreenViewModel.secondaryAction = onRequestVerificationClickedCallback
        offlineView = View.inflate(context, R.layout.offline_screen_view, null).also { view ->
            txtTitle = view.findViewById(R.id.txtTitle)
            txtMessage = view.findViewById(R.id.txtMessage)
            imgIcon = view.findViewById(R.id.imgIcon)
            btnAction = view.findViewById(R.id.btnAction)
        }
        // The inflated layout fills this CoordinatorLayout in both directions.
        addView(offlineView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The owner must be stored before observeViewModel runs, and the views must be inflated
        // first as well. When the owner is already started, LiveData delivers the current value
        // during observe, so updateScreen would touch these lateinit fields at once.
        this.viewLifecycleOwner = viewLifecycleOwner
        showBottomPadding = showBottomPaddingView
        observeViewModel()
    }

    /**
     * Updates the offline state and defines the retry behavior.
     *
     * @param isOffline Indicates whether the device is currently offline
     * @param onRetryClickListener Callback invoked when the user taps the action button in the offline state
     */
    fun setOffline(isOffline: Boolean, onRetryClickListener: (() -> Unit)?) {
        // postValue applies the value later on the main thread, so the redraw is not immediate,
        // and this may be called from any thread. The listener below is assigned synchronously, so
        // it is already in place when that redraw happens.
        offlineScreenViewModel.isOffline.postValue(isOffline)
        retryClickListener = onRetryClickListener
    }
}
