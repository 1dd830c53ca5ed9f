package elevator

import app.access.mapping.AccessRoleMapper
import app.account.SignedInUserRepository
import app.api.executeCallWithNoInternet
import app.api2.ProfileApi
import app.listing.EncryptedListCache
import com.mitanix.component_access.data.json.entity.AccessRoleJson
import com.mitanix.component_access.domain.entity.AccessRole

/** The signed-in user's elevator access roles (the profile editor's current role). */
class ElevatorRoleRepository(
    private val profileApi: ProfileApi,
    private val signedInUserRepository: SignedInUserRepository,
) : EncryptedListCache<AccessRole, AccessRoleJson>(AccessRoleMapper, AccessRoleJson::class.java) {

    override fun getPreferenceKey() = "ElevatorRoleList"

    /** Null without a signed-in user or when the call fails; empty when offline. */
    override fun fetchList(): List<AccessRole>? = fetchRoles(signedInUserRepository) { profileApi.getAccessRoles(it) }
}

/** Loads a user's role list through [call]; shared by both elevator role lists. */
internal fun EncryptedListCache<AccessRole, AccessRoleJson>.fetchRoles(
    user: SignedInUserRepository,
    call: (String) -> retrofit2.Call<List<AccessRoleJson>>,
): List<AccessRole>? {
    var result: List<AccessRole>? = null
    user.getUserName()?.let { uuid ->
        call(uuid).executeCallWithNoInternet(
            success = { result = it.body()?.map { json -> mapItem(json) }.orEmpty() },
            error = { result = null },
            noInternet = { result = emptyList() },
            failure = { result = null },
        )
    }
    return result
}
