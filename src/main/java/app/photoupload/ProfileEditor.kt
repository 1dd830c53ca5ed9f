/*
 * Edits a user's profile through ProfileApi and, when both a user UUID and an access-role UUID are
 * given, replaces that user's access roles. The body sends editProfile with trimmed names and an
 * optional location, then stores the returned user in SignedInUserRepository. After that it either
 * reports Success or calls changeAccessRole. changeAccessRole first runs loadAccessRolesThen,
 * which removes the user's current roles one by one, and only then adds the new role. Each outcome
 * reaches the caller through the onResult callback as an EditResult.
 */
package app.photoupload

import com.mitanix.baseapp.data.json.entity.LocationJson
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.feature_profile.data.json.request.EditProfileRequestJson
import app.api.executeCall
import app.mapper.UserMapper
import app.account.SignedInUserRepository
import app.util.ifBothNonNull
import app.loading.GuardedLoadingBase
import app.api2.ProfileApi

/**
 * Takes an Input and reports an EditResult through the body that GuardedLoadingBase runs.
 */
class ProfileEditor(
    private val profileApi: ProfileApi,
    private val signedInUserRepository: SignedInUserRepository
) : GuardedLoadingBase<ProfileEditor.Input, ProfileEditor.EditResult>() {

    data class Input(
        val userId: Long,
        val firstName: String?,
        val lastName: String?,
        val buildingId: Long?,
        val locationId: Long?,
        val userUuid: String?,
        val accessRoleUuid: String?
    )

    /**
     * ErrorMessage carries either error.toString() from an onError path or a fixed text; Failed is
     * reported only from the onFailure callbacks of executeCall.
     */
    sealed class EditResult {
        data class ErrorMessage(val errorMessage: String) : ProfileEditor.EditResult()
        data class Success(val nothing: Nothing? = null) : ProfileEditor.EditResult()
        data class Failed(val nothing: Nothing? = null) : ProfileEditor.EditResult()
    }

    /**
     * Names are trimmed but not checked for blank, so " Ann " is sent as "Ann" and "  " is sent as
     * "". A location is sent only when locationId is non-null.
     */
    override val body = { input: ProfileEditor.Input, onResult: (ProfileEditor.EditResult) -> Unit ->
        val editRequestJson = EditProfileRequestJson(
            user = UserJson(
                id = input.userId,
                name = input.firstName?.trim(),
                surname = input.lastName?.trim(),
                location = input.locationId?.let { LocationJson(id = it) }
            )
        )

        executeCall(
            call = profileApi.editProfile(input.userId, editRequestJson),
            onSuccess = { response ->
                val responseBody = response.body()
                if (responseBody != null) {
                    // The edited user is saved before any role change, so the saved user stays
                    // updated even if the role calls fail later. The elvis branch reports Success
                    // only when ifBothNonNull evaluates to null.
                    signedInUserRepository.saveValue(UserMapper.toUser(responseBody.user))

                    // Only change the access role when both identifiers are present
                    ifBothNonNull(input.userUuid, input.accessRoleUuid) { userUuid: String, accessRoleUuid: String ->
                        changeAccessRole(onResult, userUuid, accessRoleUuid)
                    } ?: onResult(EditResult.Success())
                }
                
                if (response.body() == null) {
                    // Checks response.body() again, so a null body reports this message and no
                    // result is sent from the branch above.
                    onResult(EditResult.ErrorMessage("editProfile response body is null"))
                }
            },
            onError = { error ->
                onResult(EditResult.ErrorMessage(error.toString()))
            },
            onFailure = {
                onResult(EditResult.Failed())
            }
        )
    }

    /**
     * Roles are always cleared first, so the user ends with at most accessRoleUuid. The value
     * "unassign" stops after the clearing step and leaves the user with no roles.
     */
    private fun changeAccessRole(
        onResult: (ProfileEditor.EditResult) -> Unit,
        userUuid: String,
        accessRoleUuid: String
    ) {
        // The lambda runs only after every existing role was removed.
        loadAccessRolesThen(userUuid, onResult) {
            if (accessRoleUuid == "unassign") {
                onResult(ProfileEditor.EditResult.Success())
            } else {
                executeCall(
                    call = profileApi.addAccessRole(userUuid, accessRoleUuid),
                    onSuccess = {
                        onResult(ProfileEditor.EditResult.Success())
                    },
                    onError = { editError ->
                        onResult(ProfileEditor.EditResult.ErrorMessage(editError.toString()))
                    },
                    onFailure = {
                        onResult(ProfileEditor.EditResult.Failed())
                    }
                )
            }
        }
    }

    // Removes every access role currently assigned to the user, then continues; errors go to onResult
    private fun loadAccessRolesThen(
        userUuid: String,
        onResult: (ProfileEditor.EditResult) -> Unit,
        onLoaded: () -> Unit
    ) {
        executeCall(
            call = profileApi.getAccessRoles(userUuid),
            onSuccess = { response ->
                val accessRoleJsonList = response.body()
                if (accessRoleJsonList == null) {
                    onResult(ProfileEditor.EditResult.ErrorMessage("getAccessRoles response body is null"))
                } else {
                    // Each removal runs synchronously with execute() inside this callback.
                    // firstOrNull stops at the first unsuccessful response, so roles removed
                    // before it stay removed. The !! throws if a role has a null id.
                    val failedRemoval = accessRoleJsonList.firstOrNull { accessRoleJson ->
                        val accessRoleUuid = accessRoleJson.id!!
                        !profileApi.removeAccessRole(userUuid, accessRoleUuid).execute().isSuccessful
                    }

                    if (failedRemoval != null) {
                        onResult(ProfileEditor.EditResult.ErrorMessage("removeAccessRole failed"))
                    } else {
                        // Also reached when the user had no roles, because an empty list yields
                        // null here.
                        onLoaded()
                    }
                }
            },
            onError = { error ->
                onResult(ProfileEditor.EditResult.ErrorMessage(error.toString()))
            },
            onFailure = {
                onResult(ProfileEditor.EditResult.Failed())
            }
        )
    }
}
