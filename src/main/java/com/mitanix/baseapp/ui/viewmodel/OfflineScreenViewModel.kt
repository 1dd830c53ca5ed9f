/*
 * Decides which offline-screen state to show from auth state, network status and module
 * permission, exposed as LiveData for the view. Two mediators drive it: screenMediator recomputes
 * hasPermission when the screen type or signed-in user changes, and authMediator recomputes
 * screenState when its sources change. A MediatorLiveData follows its sources only while it has an
 * active observer, so the view must observe both mediators for screenState to update. The caller
 * sets moduleType and retryAction; both are read at each update, but changing them triggers none.
 */
package com.mitanix.baseapp.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import app.account.AppStateRepository
import app.account.SignedInUserRepository

class OfflineScreenViewModel(
    private val appStateRepository: AppStateRepository,
    private val signedInUserRepository: SignedInUserRepository
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    val isOffline = MutableLiveData(false)

    val authMediator = MediatorLiveData<Any?>()
    val screenMediator = MediatorLiveData<Any?>()

    var secondaryAction: (() -> Unit)? = null
    var retryAction: (() -> Unit)? = null

    val moduleType = MutableLiveData<OfflineScreenModuleType?>()

    private val hasPermission = MutableLiveData<Boolean>()
    val screenType = MutableLiveData(OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN)

    val screenState = MutableLiveData(OfflineScreenType.HIDDEN_OFFLINE_SCREEN)

    init {
        // The screen type is read once here. It starts as ONLY_OFFLINE_SCREEN, so at construction
        // only the offline block below wires sources, and later type changes do not rewire them.
        if (screenType.value == OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS || screenType.value == OfflineScreenView.ScreenType.ONLY_AUTH_STATE_SCREEN) {
            authMediator.addSource(appStateRepository.valueState, OfflineCallbackObserver {
                updateScreenState()
            })
            authMediator.addSource(hasPermission, OfflineCallbackObserver {
                updateScreenState()
            })
        }

        if (screenType.value == OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS || screenType.value == OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN) {
            authMediator.addSource(isOffline, OfflineCallbackObserver {
                updateScreenState()
            })

            authMediator.addSource(hasPermission, OfflineCallbackObserver {
                updateScreenState()
            })
        }

        screenMediator.addSource(screenType, OfflineCallbackObserver {
            updatePermissionState()
        })

        screenMediator.addSource(signedInUserRepository.valueState, OfflineCallbackObserver {
            updatePermissionState()
        })
    }

    /**
     * A missing user or missing permissions leave hasPermission as it was, while a null or
     * unlisted module type grants it. Since hasPermission is an authMediator source, each value
     * set here recomputes screenState.
     */
    private fun updatePermissionState() {
        val user = signedInUserRepository.valueState.value
        if (user != null) {
            val permission = user.permissions
            if (permission != null) {
                when (moduleType.value) {
                    OfflineScreenModuleType.RESERVATION -> {
                        hasPermission.value =
                            permission.reservationsAccess
                    }

                    OfflineScreenModuleType.FORUM -> {
                        hasPermission.value = permission.forumAccess
                    }

                    OfflineScreenModuleType.INVITATIONS -> {
                        hasPermission.value =
                            permission.inviteVisitorsAccess
                    }

                    OfflineScreenModuleType.REPORT -> {
                        hasPermission.value =
                            permission.appReportsFillEnable
                    }
                    else -> hasPermission.value = true
                }

            }
        }
    }


    /**
     * Checks in priority order. Auth states count only while retryAction is set, then a false
     * permission (null does not count), then offline, else hidden. For example, offline with
     * hasPermission false gives NO_PERMISSION.
     */
    private fun updateScreenState() {
        val authState = appStateRepository.requireState().authState
        screenState.value = when {
            authState.needLogin() && retryAction != null -> OfflineScreenType.NEED_LOGIN
            authState.verificationWaiting() && retryAction != null -> OfflineScreenType.VERIFY_WAITING
            authState.notVerified() && retryAction != null -> OfflineScreenType.NEED_VERIFY
            hasPermission.value == false -> OfflineScreenType.NO_PERMISSION
            isOffline.value == true -> OfflineScreenType.IS_OFFLINE
            else -> OfflineScreenType.HIDDEN_OFFLINE_SCREEN
        }
    }

    /**
     * Each resume clears any progress left showing from before.
     */
    override fun onResume(owner: LifecycleOwner) {
        ProgressViewModel.ProgressHelper.resetProgress(this, owner)
    }

}
