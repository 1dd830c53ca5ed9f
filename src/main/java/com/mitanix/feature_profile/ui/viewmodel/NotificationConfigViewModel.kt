package com.mitanix.feature_profile.ui.viewmodel

import app.account.SignedInUserRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import notificationconfig.NotificationConfigRepository
import app.net.api.EnableNotificationUseCase
import app.storage.MessageNotifier
import notification.NotificationPermission
import ui.StringResources
import util.ifBothNonNull

/**
 * Lets the signed-in user turn individual notification types on or off.
 */
class NotificationConfigViewModel(
    private val changeNotificationStatusUseCase: EnableNotificationUseCase,
    private val notificationConfigRepository: NotificationConfigRepository,
    private val signedInUserRepository: SignedInUserRepository
) : ViewModel(),
    ProgressViewModel {

    private val loading = MutableLiveData(false)

    override val progress: MutableLiveData<Boolean> = loading

    fun updateNotificationPermission(notificationPermission: NotificationPermission, disable: Boolean) {
           // The request is sent only when both the user name and the permission uuid are
           // available; otherwise the call does nothing and shows no message.
           ifBothNonNull(signedInUserRepository.getUserName(), notificationPermission.uuid) { safeUserUuid, notificationPermissionUuid ->
               changeNotificationStatusUseCase(EnableNotificationUseCase.Input(safeUserUuid, notificationPermissionUuid, disable)) {
                   when (it) {
                       is EnableNotificationUseCase.Result.ConnectionFailed -> {
                           // Both failure branches refresh the list before reporting. Success
                           // shows a confirmation and does not refresh.
                           notificationConfigRepository.refresh()
                           MessageNotifier.showStringResource(StringResources.noConnection)
                       }

                       is EnableNotificationUseCase.Result.Error ->  {
                           notificationConfigRepository.refresh()
                           // An error without a message shows nothing.
                           it.exception.message?.let {message ->
                               MessageNotifier.showMessage(message)
                           }
                       }

                       is EnableNotificationUseCase.Result.Success -> MessageNotifier.showStringResource(StringResources.changesSaved)

                   }


               }
           }

    }

    /**
     * The list is obtained once, when the view model is constructed.
     */
    val notificationList = notificationConfigRepository.getList()

    override fun f(owner: LifecycleOwner) {
        super.f(owner)
        // Result observation is registered here rather than in init.
        observeAll(changeNotificationStatusUseCase.result)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The configuration is fetched again on every resume.
        notificationConfigRepository.refresh()
    }

}
