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
import repository.AvailableElevatorRoleRepository
import repository.ElevatorRoleRepository
import repository.NotificationConfigRepository
import settings.repository.SettingsRepository
import ui.StringResources
import util.ifBothNonNull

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

    val notificationPermissions = notificationConfigRepository.list;

    val signedInUser = signedInUserRepository.signedInUser

    // PIN of the first card whose format requires one
    val cardList = DralaniaAccess.cardListFromApi
        .map { it?.filter { json -> json?.format?.pin?.required == true } }
        .map { it?.firstNotNullOfOrNull { json -> json?.meta?.pin } }
    val settings = settingsRepository.settings

    override val hasChanges: MutableLiveData<Boolean> = MutableLiveData(false)

    // Preselects the user's building as primary location whenever the company details change
    val companyDetail = companyDetailRepository.companyDetail.map { detail ->
        detail?.locations?.let { locations ->
            signedInUser.value?.let { user ->
                val location = locations.firstOrNull { it.id == user.buildingId }
                // The mapped LiveData only runs while observed, so preselection happens only once
                // the UI observes companyDetail. The lambda reads primaryLocation, which is
                // declared below but set up before any observer can run.
                location?.let { primaryLocation.n(it) }
            }
        }
        detail
    }
    /**
     * Taken once at construction, so these start as null if the user is not loaded yet.
     */
    val firstName = MutableLiveData(signedInUser.value?.name)
    val lastName = MutableLiveData(signedInUser.value?.surname)
    val secondaryLocation = MutableLiveData<Location?>()
    val primaryLocation = MutableLiveData<Location?>().apply {
        observeForever {
            // This also fires for the preselection done in companyDetail. That value matches
            // buildingId, so it does not mark a change.
            if (it?.id != signedInUser.value?.buildingId) {
                hasChanges.n(true)
            }
            // The secondary location is picked from the sub-locations of the current primary one,
            // matched by the user's locationId.
            primaryLocation.value?.let { loc ->
                loc.locations?.let { locations ->
                    signedInUser.value?.let { user ->
                        val location = locations.firstOrNull { it.id == user.locationId }
                        location?.let { secondaryLocation.n(it) }
                    }
                }
            }
        }
    }

    /**
     * Missing user or permissions count as no elevator permission.
     */
    val hasPermissions = signedInUser.map { u -> u?.permissions?.appElevatorsEnable ?: false }
    /**
     * A null list counts as having no roles.
     */
    val hasAccessRoles = accessRoleRepository.list.map { it != null && it.isNotEmpty() }
    val elevatorRoles = elevatorRoleRepository.list
    /**
     * Appends an "unassign" entry so no role can be chosen. A null source list gives an empty list
     * without that entry.
     */
    val availableElevatorRoles = availableElevatorRoleRepository.list.map {
        val list = it?.toMutableList()
        if (list != null) {
            list.add(
                AccessRole(
                    "unassign",
                    BaseApplication.context.getString(StringResources.unassignRole),
                    null,
                    null,
                    null,
                    null
                )
            )
            list
        } else emptyList()
    }
    val selectedElevatorRole = MutableLiveData<AccessRole?>()

    init {
        secondaryLocation.observeForever {
            // Marks a change when the secondary location differs from the user's stored
            // locationId.
            if (it?.id != signedInUser.value?.locationId)
                hasChanges.n(true)
        }
        addSources(
            editProfileUseCase.loading,
            changeNotificationStatusUseCase.loading,
            companyDetailRepository.loading,
            notificationConfigRepository.loading,
            accessRoleRepository.loading,
        )
    }

    fun navigateBack() {
        profileNavigator.navigateBack()
    }

    fun saveProfile() {
        // Without a signed-in user, saving does nothing.
        signedInUser.value?.also { u ->
            editProfileUseCase.runOnce(
                ProfileEditor.EditInput(
                    kreyId = u.id,
                    name = firstName.value,
                    surname = lastName.value,
                    primaryLocation = primaryLocation.value?.id,
                    secondaryLocation = secondaryLocation.value?.id,
                    userUuid = u.uuid,
                    roleId = if(hasPermissions.value == true) selectedElevatorRole.value?.id else null
                )
            ) {
                when (it) {
                    is ProfileEditor.EditResult.ErrorResult -> MessageNotifier.showMessage(it.errorMessage)
                    is ProfileEditor.EditResult.FailedResult -> MessageNotifier.showStringResource(
                        StringResources.connectionError
                    )

                    is ProfileEditor.EditResult.SuccessResult -> {
                        MessageNotifier.showStringResource(StringResources.profileSaved)
                        // Cleared only on success, so a failed save keeps the unsaved state.
                        hasChanges.n(false)
                        // Notification toggles are sent only after the profile save succeeds, with
                        // one request per permission.
                        notificationPermissions.value?.forEach(this::applyNotificationPermission)
                    }
                }
            }
        }
    }

    private fun applyNotificationPermission(notificationPermission: NotificationPermission) {
        // The request is skipped when either the user name or the permission uuid is null.
        ifBothNonNull(signedInUserRepository.userName, notificationPermission.uuid) { safeUserUuid: String, notificationPermissionUuid: String ->
            changeNotificationStatusUseCase.execute(
                EnableNotificationUseCase.Input(
                    userUuid = safeUserUuid,
                    notificationPermissionUuid = notificationPermissionUuid,
                    enable = notificationPermission.isEnabled
                )
            ) { result ->
                when (result) {
                    is EnableNotificationUseCase.Result.Success -> {
                        MessageNotifier.showStringResource(StringResources.notificationStatusChanged)
                    }

                    is EnableNotificationUseCase.Result.ConnectionFailed -> {
                        // Reloads the configuration so the toggles no longer show the change that
                        // failed.
                        notificationConfigRepository.refresh()
                        MessageNotifier.showStringResource(StringResources.connectionError)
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
        // A single-character insert or delete counts as an edit, but a bulk replace does not.
        // Typing one letter gives before 0, count 1, so abs is 1 and it flags. Filling "Anna" in
        // one go gives before 0, count 4, so abs is 3 and it does not.
        if (abs(count - before) == 1) {
            hasChanges.n(true)
        }
        this.firstName.n(firstName.toString())
    }

    fun onLastNameChanged(
        lastName: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Same rule as onFirstNameChanged: only a one-character difference between count and
        // before marks a change.
        if (abs(count - before) == 1) {
            hasChanges.n(true)
        }
        this.lastName.n(lastName.toString())
    }

    override fun addSources(vararg datas: LiveData<*>) {
        super.addSources(*datas)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        companyDetailRepository.refresh()
        notificationConfigRepository.refresh()
        // Role lists are reloaded only when the user has elevator permission. A null user or null
        // permissions skips them.
        signedInUser.value?.permissions?.let {
            if (it.appElevatorsEnable) {
                accessRoleRepository.refresh()
                availableElevatorRoleRepository.refresh()
                elevatorRoleRepository.refresh()
            }
        }
    }
}
