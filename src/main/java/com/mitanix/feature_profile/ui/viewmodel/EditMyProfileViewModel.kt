/*
 * Backs a profile edit screen. It exposes the signed-in user, company locations, elevator roles
 * and notification settings as LiveData, tracks edits in hasChanges, and submits them through the
 * profile editor. Company details preselect the user's building as primary location. Setting the
 * primary location then preselects the secondary location that matches the user's locationId. Each
 * time the screen resumes, the repositories are refreshed, and a successful save then pushes every
 * notification permission through the notification use case.
 */
package com.mitanix.feature_profile.ui.viewmodel

import app.account.CompanyDetailRepository
import app.account.SignedInUserRepository
import app.parking.AccessRoleListViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.BaseApplication
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.domain.entity.AccessRole
import com.mitanix.library_access.DralaniaAccess
import app.photoupload.ProfileEditor
import kotlin.math.abs
import app.storage.MessageNotifier
import navigation.ProfileNavigator
import notification.NotificationPermission
import app.net.api.EnableNotificationUseCase
import elevator.AvailableElevatorRoleRepository
import elevator.ElevatorRoleRepository
import notification.NotificationConfigRepository
import settings.repository.SettingsRepository
import com.mitanix.feature_profile.R
import app.util.ifBothNonNull

class EditMyProfileViewModel(
    settingsRepository: SettingsRepository,
    private val editProfileUseCase: ProfileEditor,
    private val signedInUserRepository: SignedInUserRepository,
    private val companyDetailRepository: CompanyDetailRepository,
    private val accessRoleRepository: AccessRoleListViewModel,
    private val elevatorRoleRepository: ElevatorRoleRepository,
    private val availableElevatorRoleRepository: AvailableElevatorRoleRepository,
    private val changeNotificationStatusUseCase: EnableNotificationUseCase,
    private val notificationConfigRepository: NotificationConfigRepository,
    private val profileNavigator: ProfileNavigator
) : ViewModel(), ProgressViewModel {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Read only at save time, so the list current at the moment of a successful save is the one
     * sent.
     */
    val notificationPermissions = notificationConfigRepository.list;

    val signedInUser = signedInUserRepository.valueState

    // PIN of the first card whose format requires one
    val cardList = DralaniaAccess.cardListFromApi
        .map { it?.filter { json -> json?.format?.pin?.required == true } }
        .map { it?.firstNotNullOfOrNull { json -> json?.meta?.pin } }
    val settings = settingsRepository.valueState

    /**
     * Set to true by name edits and by location choices that differ from the user's stored ids,
     * and reset to false only after a successful save.
     */
    val hasChanges: MutableLiveData<Boolean> = MutableLiveData(false)

    // Preselects the user's building as primary location whenever the company details change
    val companyDetail = companyDetailRepository.valueLive.map { detail ->
        detail?.locations?.let { locations ->
            signedInUser.value?.let { user ->
                val location = locations.firstOrNull { it.id == user.buildingId }
                // This runs only while companyDetail is observed, and only if the user is already
                // loaded. For example, with location ids [3, 7] and buildingId 7, location 7 is
                // posted; if none matches, the primary location is left as it was.
                location?.let { primaryLocation.postValue(it) }
            }
        }
        detail
    }
    /**
     * Seeded once from the user value at construction, so it starts as null if the user has not
     * loaded yet.
     */
    val firstName = MutableLiveData(signedInUser.value?.name)
    val lastName = MutableLiveData(signedInUser.value?.surname)
    val secondaryLocation = MutableLiveData<Location?>()
    /**
     * The observer compares the new id with the user's buildingId. The preselected building
     * therefore does not raise hasChanges, but picking another one does.
     */
    val primaryLocation: MutableLiveData<Location?> = MutableLiveData<Location?>().apply {
        observeForever {
            if (it?.id != signedInUser.value?.buildingId) {
                hasChanges.postValue(true)
            }
            primaryLocation.value?.let { loc ->
                loc.locations?.let { locations ->
                    signedInUser.value?.let { user ->
                        val location = locations.firstOrNull { it.id == user.locationId }
                        // This looks up the user's own locationId inside the chosen building. If
                        // that building lacks it, the previous secondary location stays in place.
                        location?.let { secondaryLocation.postValue(it) }
                    }
                }
            }
        }
    }

    /**
     * This is false when the user or the permissions are missing.
     */
    val hasPermissions = signedInUser.map { u -> u?.permissions?.appElevatorsEnable ?: false }
    val hasAccessRoles = accessRoleRepository.list.map { it != null && it.isNotEmpty() }
    val elevatorRoles = elevatorRoleRepository.list
    /**
     * A synthetic "unassign" role is appended at the end, so two server roles give three entries.
     * A null list yields an empty list without that entry.
     */
    val availableElevatorRoles = availableElevatorRoleRepository.list.map {
        val list = it?.toMutableList()
        if (list != null) {
            list.add(
                AccessRole(
                    "unassign",
                    BaseApplication.instance.getString(R.string.unassign_role),
                    null,
                    null,
                    null,
                    null
                )
            )
            list
        } else emptyList()
    }
    /**
     * This is sent as accessRoleUuid only when hasPermissions.value is true. That map holds a
     * value only while observed, and otherwise no role is sent.
     */
    val selectedElevatorRole = MutableLiveData<AccessRole?>()

    init {
        // This mirrors the primary check against locationId, so the automatic preselection does
        // not count as a change.
        secondaryLocation.observeForever {
            if (it?.id != signedInUser.value?.locationId)
                hasChanges.postValue(true)
        }
        // These loading flags are registered through observeSources.
        addSources(
            editProfileUseCase.loading,
            changeNotificationStatusUseCase.loading,
            companyDetailRepository.loading,
            notificationConfigRepository.loading,
            accessRoleRepository.loading,
        )
    }

    fun navigateBack() {
        profileNavigator.close()
    }

    fun saveProfile() {
        // Nothing happens when no user is loaded. All fields are sent whether or not hasChanges is
        // true.
        signedInUser.value?.also { u ->
            editProfileUseCase.execute(
                ProfileEditor.Input(
                    userId = u.id,
                    firstName = firstName.value,
                    lastName = lastName.value,
                    buildingId = primaryLocation.value?.id,
                    locationId = secondaryLocation.value?.id,
                    userUuid = u.uuid,
                    accessRoleUuid = if(hasPermissions.value == true) selectedElevatorRole.value?.id else null
                )
            ) {
                when (it) {
                    is ProfileEditor.EditResult.ErrorMessage -> MessageNotifier.showMessage(it.errorMessage)
                    is ProfileEditor.EditResult.Failed -> MessageNotifier.showStringResource(
                        R.string.error_no_connection
                    )

                    is ProfileEditor.EditResult.Success -> {
                        MessageNotifier.showStringResource(R.string.profile_saved)
                        // The notification changes are sent only after the profile itself has
                        // saved.
                        hasChanges.postValue(false)
                        notificationPermissions.value?.forEach(this::applyNotificationPermission)
                    }
                }
            }
        }
    }

    private fun applyNotificationPermission(notificationPermission: NotificationPermission) {
        // This is skipped when either the user name or the permission uuid is null.
        ifBothNonNull(signedInUserRepository.getUserName(), notificationPermission.uuid) { safeUserUuid: String, notificationPermissionUuid: String ->
            changeNotificationStatusUseCase.execute(
                EnableNotificationUseCase.Input(
                    userUuid = safeUserUuid,
                    notificationUuid = notificationPermissionUuid,
                    disable = notificationPermission.enabled
                )
            ) { result ->
                when (result) {
                    is EnableNotificationUseCase.Result.Success -> {
                        MessageNotifier.showStringResource(R.string.notification_status_changed)
                    }

                    is EnableNotificationUseCase.Result.ConnectionFailed -> {
                        // Reloading the list discards the local toggle so the screen shows the
                        // server's state again.
                        notificationConfigRepository.refresh()
                        MessageNotifier.showStringResource(R.string.error_no_connection)
                    }

                    is EnableNotificationUseCase.Result.Error -> {
                        notificationConfigRepository.refresh()
                        // An exception without a message shows nothing.
                        result.exception.message?.let {
                            MessageNotifier.showMessage(it)
                        }
                    }
                }
            }
        }
    }

    fun onFirstNameChanged(
        firstName: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Only a net length change of exactly one marks a change. Typing one character (before 0,
        // count 1) or deleting one (before 1, count 0) sets it. Pasting "abc" (count 3) or
        // replacing one character (before 1, count 1) does not.
        if (abs(count - before) == 1) {
            hasChanges.postValue(true)
        }
        // postValue applies the text later on the main thread, not immediately.
        this.firstName.postValue(firstName.toString())
    }

    fun onLastNameChanged(
        lastName: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // This uses the same one-character rule as onFirstNameChanged.
        if (abs(count - before) == 1) {
            hasChanges.postValue(true)
        }
        this.lastName.postValue(lastName.toString())
    }

    fun addSources(vararg datas: LiveData<*>) {
        observeSources(*datas)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        companyDetailRepository.refresh()
        notificationConfigRepository.refresh()
        // The three elevator-related repositories are refreshed only when the loaded user has
        // appElevatorsEnable. If no user is loaded yet, none of them refresh.
        signedInUser.value?.permissions?.let {
            if (it.appElevatorsEnable) {
                accessRoleRepository.refresh()
                availableElevatorRoleRepository.refresh()
                elevatorRoleRepository.refresh()
            }
        }
    }
}
