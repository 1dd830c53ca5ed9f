/*
 * Lets a screen show or hide an offline state through default interface methods, so an implementer
 * only supplies rootView. Both defaults delegate to OfflineScreenHelper, which casts rootView to
 * OfflineScreenView and does nothing when the cast fails or rootView is null. initOfflineScreen
 * hands bind the lifecycle owner, both types and both callbacks, while updateOfflineState only
 * toggles the state and its click handler.
 */
package app.photocapture

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView

interface OfflineScreenHost {
    /** The screen's root view: an OfflineScreenView when the screen can show the offline state. */
    val rootView: View?
    fun initOfflineScreen(owner: LifecycleOwner, screenType: OfflineScreenView.ScreenType? = null, moduleType: OfflineScreenModuleType? = null, isOffline: Boolean = false, onOfflineClick: (() -> Unit)? = null, onRetryAction: (() -> Unit)? = null) =
        with(OfflineScreenHelper) { showOfflineScreen(owner, screenType, moduleType, isOffline, onOfflineClick, onRetryAction) }
    fun updateOfflineState(isOffline: Boolean, onOfflineClick: (() -> Unit)? = null) =
        with(OfflineScreenHelper) { applyOfflineState(isOffline, onOfflineClick) }
    object OfflineScreenHelper {
        /**
         * as? yields null for any other view type or a null rootView, which turns both helpers
         * into no-ops.
         */
        private fun OfflineScreenHost.getOfflineScreenView(): OfflineScreenView? = rootView as? OfflineScreenView
        fun OfflineScreenHost.showOfflineScreen(
            owner: LifecycleOwner,
            screenType: OfflineScreenView.ScreenType?,
            moduleType: OfflineScreenModuleType?,
            isOffline: Boolean,
            onOfflineClick: (() -> Unit)?,
            onRetryAction: (() -> Unit)?
        ) { getOfflineScreenView()?.bind(owner, isOffline, screenType, moduleType, onOfflineClick, onRetryAction) }
        /**
         * The click handler is forwarded only while offline, so setOffline receives null instead
         * of the caller's handler whenever isOffline is false.
         */
        fun OfflineScreenHost.applyOfflineState(
            isOffline: Boolean,
            onOfflineClick: (() -> Unit)?
        ) { getOfflineScreenView()?.setOffline(isOffline, if (isOffline) onOfflineClick else null) }
    }
}
