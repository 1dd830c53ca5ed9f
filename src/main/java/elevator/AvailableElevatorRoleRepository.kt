/*
 * Caches, through EncryptedListCache with AccessRoleMapper, the access roles that ProfileApi's
 * getAvailableAccessRoles returns for the signed-in user's name.
 */
package elevator

import app.access.mapping.AccessRoleMapper
import app.account.SignedInUserRepository
import app.api2.ProfileApi
import app.listing.EncryptedListCache
import com.mitanix.component_access.data.json.entity.AccessRoleJson
import com.mitanix.component_access.domain.entity.AccessRole

/** The elevator access roles the signed-in user may choose from in the profile editor. */
class AvailableElevatorRoleRepository(
    private val profileApi: ProfileApi,
    private val cache: SignedInUserRepository,
) : EncryptedListCache<AccessRole, AccessRoleJson>(AccessRoleMapper, AccessRoleJson::class.java) {

    /**
     * This differs from ElevatorRoleRepository's "ElevatorRoleList", so the two lists don't share
     * a key.
     */
    override fun getPreferenceKey() = "AvailableElevatorRoleList"

    /**
     * fetchRoles gives null with no user name or on error or failure, and an empty list on
     * noInternet or a missing body.
     */
    override fun fetchList(): List<AccessRole>? = fetchRoles(cache) { profileApi.getAvailableAccessRoles(it) }
}
