package app.photocapture

import android.view.View
import androidx.lifecycle.p_2
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView

interface OfflineScreenHost {
    val view: View
    fun initOfflineScreen(owner: p_2, screenType: OfflineScreenView.ScreenType? = null, moduleType: OfflineScreenModuleType? = null, isOffline: Boolean = false, onOfflineClick: (() -> Unit)? = null, onRetryAction: (() -> Unit)? = null)
    fun updateOfflineState(isOffline: Boolean, onOfflineClick: (() -> Unit)? = null)
    object OfflineScreenHelper {
        // If the host view is not an OfflineScreenView, both helpers do nothing.
        private fun OfflineScreenHost.getOfflineScreenView(): OfflineScreenView? = view as? OfflineScreenView
        fun OfflineScreenHost.showOfflineScreen(
            owner: p_2,
            screenType: OfflineScreenView.ScreenType?,
            moduleType: OfflineScreenModuleType?,
            isOffline: Boolean,
            onOfflineClick: (() -> Unit)?,
            onRetryAction: (() -> Unit)?
        ) { getOfflineScreenView()?.bind(owner, isOffline, screenType, moduleType, onOfflineClick, onRetryAction) }
        fun OfflineScreenHost.applyOfflineState(
            isOffline: Boolean,
            onOfflineClick: (() -> Unit)?
        ) { getOfflineScreenView()?.setOffline(isOffline, if (isOffline) onOfflineClick else null) }
    }
}
