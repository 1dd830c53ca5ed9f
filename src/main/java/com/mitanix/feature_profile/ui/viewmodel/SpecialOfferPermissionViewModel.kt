/*
 * Backs a screen where the user toggles a special-offer checkbox and submits it as a notification
 * setting. Each resume refreshes the notification configuration and writes the shown flag.
 * requestPermission takes the first notification permission from that configuration and sends it
 * through EnableNotificationUseCase together with the checkbox value and the signed-in user name.
 * A successful result navigates according to the app's auth state, and failures surface as
 * messages.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.net.api.EnableNotificationUseCase
import navigation.ProfileNavigator
import app.storage.MessageNotifier
import app.util.ifBothNonNull
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import notification.NotificationConfigRepository
import eu.dralania.cde.pragastudios.R
import notification.NotificationPermission

class SpecialOfferPermissionViewModel(
    private val profileNavigator: ProfileNavigator,
    private val notificationConfigRepository: NotificationConfigRepository,
    private val changeNotificationStatusUseCase: EnableNotificationUseCase,
    private val signedInUserRepository: SignedInUserRepository,
    private val appStateRepository: AppStateRepository
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    /**
     * Starts unchecked, so submitting without touching the box sends false.
     */
    val specialOfferChecked = MutableLiveData(false)

    fun setSpecialOfferChecked(checked: Boolean) {
        specialOfferChecked.value = checked
    }

    /**
     * Reads the list's current value without waiting for a refresh, so a null or empty list shows
     * the generic error instead of sending anything.
     */
    fun requestPermission() {
        notificationConfigRepository.list.value?.firstOrNull()?.let {
            // The checkbox value is passed unchanged as the use case's third argument, and a null
            // value is treated as false.
            val disablePermission = specialOfferChecked.value ?: false
            savePermissionChange(it, disablePermission)
        } ?: MessageNotifier.showStringResource(R.string.generic_error)
    }

    private fun savePermissionChange(notificationPermission: NotificationPermission, disablePermission: Boolean) {
        // Both the user name and the permission uuid go through ifBothNonNull before the use case
        // is called.
        ifBothNonNull(
            signedInUserRepository.getUserName(),
            notificationPermission.uuid
        ) { safeUserUuid, notificationPermissionUuid ->
            changeNotificationStatusUseCase.execute(
                EnableNotificationUseCase.Input(
                    safeUserUuid,
                    notificationPermissionUuid,
                    disablePermission
                )
            ) { result ->
                when (result) {
                    is EnableNotificationUseCase.Result.Success -> {
                        // The auth state is read when the result arrives, not when the request is
                        // sent.
                        when (appStateRepository.requireState().authState) {
                            AuthState.MANUAL_VERIFICATION_REQUIRED -> profileNavigator.openDestination309()
                            else -> profileNavigator.openDestination308()
                        }
                    }
                    is EnableNotificationUseCase.Result.ConnectionFailed -> MessageNotifier.showStringResource(
                        R.string.generic_error
                    )
                    is EnableNotificationUseCase.Result.Error -> result.exception.message?.let {
                        MessageNotifier.showMessage(
                            it
                        )
                    }

                }
            }
        }
    }

    fun goBack() {
        // Leaves through the same destination that a successful submit uses when no manual
        // verification is required.
        profileNavigator.openDestination308()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Refreshing on every resume lets requestPermission find the permission list even on a
        // later visit.
        notificationConfigRepository.refresh()
        appStateRepository.writeFlag(PreferenceKey.SPECIAL_OFFER_PERMISSION_SHOWN, true)
    }
}
