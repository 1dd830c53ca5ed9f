/*
 * Switches one notification permission on or off for the signed-in user and reports the outcome
 * through MessageNotifier. notificationList is read from the repository. It is refreshed on every
 * resume and after each failed change, so the shown list is reloaded whenever a change does not
 * succeed.
 */
package com.mitanix.feature_profile.ui.viewmodel

import app.account.SignedInUserRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import notification.NotificationConfigRepository
import eu.dralania.cde.pragastudios.R
import app.net.api.EnableNotificationUseCase
import app.storage.MessageNotifier
import notification.NotificationPermission
import app.util.ifBothNonNull

class NotificationConfigViewModel(
    private val changeNotificationStatusUseCase: EnableNotificationUseCase,
    private val notificationConfigRepository: NotificationConfigRepository,
    private val signedInUserRepository: SignedInUserRepository
) : ViewModel(),
    ProgressViewModel {

    private val loading = MutableLiveData(false)

    override val progress: MutableLiveData<Boolean> = loading

    fun updateNotificationPermission(notificationPermission: NotificationPermission, disable: Boolean) {
           // The user name from getUserName and the permission uuid go to ifBothNonNull. The
           // lambda gets them as safeUserUuid and notificationPermissionUuid and builds the Input
           // in that order, with disable last.
           ifBothNonNull(signedInUserRepository.getUserName(), notificationPermission.uuid) { safeUserUuid, notificationPermissionUuid ->
               changeNotificationStatusUseCase.execute(EnableNotificationUseCase.Input(safeUserUuid, notificationPermissionUuid, disable)) {
                   when (it) {
                       is EnableNotificationUseCase.Result.ConnectionFailed -> {
                           // On failure the list is refreshed before the message is shown; on
                           // Success it is not refreshed.
                           notificationConfigRepository.refresh()
                           MessageNotifier.showStringResource(R.string.access_no_connection)
                       }

                       is EnableNotificationUseCase.Result.Error ->  {
                           notificationConfigRepository.refresh()
                           // An error without a message shows nothing.
                           it.exception.message?.let {message ->
                               MessageNotifier.showMessage(message)
                           }
                       }

                       is EnableNotificationUseCase.Result.Success -> MessageNotifier.showStringResource(R.string.user_myprofile_message_changes_saved)

                   }


               }
           }

    }

    /**
     * The same object as the repository's list, not a copy held by this view model.
     */
    val notificationList = notificationConfigRepository.list

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Unlike the other view models, the loading stream is registered in onCreate rather than
        // in init, so this runs on each onCreate call.
        observeSources(changeNotificationStatusUseCase.loading)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The configuration is reloaded every time the screen resumes.
        notificationConfigRepository.refresh()
    }

}
