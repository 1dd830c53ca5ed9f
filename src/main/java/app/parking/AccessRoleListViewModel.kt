/*
 * Caches the signed-in user's access roles under the AccessRoleList key and exposes whether any
 * cached role has a destination system connection identifier.
 */
package app.parking

import access.api.AccessUserApi
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.access.mapping.AccessRoleMapper
import app.account.SignedInUserRepository
import app.api.executeCallWithNoInternet
import app.listing.EncryptedListCache
import com.mitanix.component_access.data.json.entity.AccessRoleJson
import com.mitanix.component_access.domain.entity.AccessRole

class AccessRoleListViewModel(
    private val accessApi: AccessUserApi,
    private val signedInUserRepository: SignedInUserRepository
) :
    EncryptedListCache<AccessRole, AccessRoleJson>(AccessRoleMapper, AccessRoleJson::class.java) {
    private val roleListName = "AccessRoleList"
    override fun getPreferenceKey(): String {
        return roleListName
    }

    /**
     * Null for a missing user name, an error or a failure; no internet, or a successful call with
     * no body, yields an empty list.
     */
    override fun fetchList(): List<AccessRole>? {
        var result: List<AccessRole>? = null
        val userName = signedInUserRepository.getUserName()
        if (userName != null) {
            accessApi.getAccessRoles(userName).executeCallWithNoInternet(
                success = {
                    result = it.body()?.map { mapItem(it) }.orEmpty()
                },
                error = {
                    result = null
                },
                noInternet = {
                    result = emptyList()
                },
                failure = {
                    result = null
                }
            )
        }
        return result
    }

    /**
     * True only if some role has a non-null connectionIdentifier; a null or empty list, or roles
     * that all lack one, give false.
     */
    private val rolesLiveData: LiveData<Boolean> =
        list.map { roles -> roles?.mapNotNull { it.destinationSystem?.connectionIdentifier }.isNullOrEmpty().not() }

    fun getRolesLiveData(): LiveData<Boolean> = rolesLiveData

    /**
     * Must stay after rolesLiveData's initializer, because Kotlin runs initializers in order and
     * the property would still be null here.
     */
    init {
        rolesLiveData.observeForever {
            // No-op observer keeps the mapped data active.
        }
    }
}
