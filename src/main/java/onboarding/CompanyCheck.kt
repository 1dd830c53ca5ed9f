/*
 * Groups a user status, a company list and optional location and SSO details into one value.
 */
package onboarding

import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.SsoProviderType

/**
 * ssoLink alone is a var, so it can be reassigned after construction.
 */
data class CompanyCheck(
    val userStatus: UserStatusJson,
    val companies: List<CompanyDetail>,
    val locationId: Long?,
    var ssoLink: String?,
    val ssoProvider: SsoProviderType?
)
