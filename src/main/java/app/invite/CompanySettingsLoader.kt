/*
 * Loads the signed-in user's company settings from the invite API and turns them into the item
 * value through CompanySettingMapper, by way of mapValue from the ItemViewModel base.
 */
package app.invite

import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.listing.ItemViewModel
import invitation.mapper.CompanySettingMapper
import invitation.model.CompanySettingsAllAsVips
import invite.InviteApi

class CompanySettingsLoader(
    private val signedInUserRepository: SignedInUserRepository,
    private val inviteApi: InviteApi
) : ItemViewModel<CompanySettingsAllAsVips>(CompanySettingMapper) {
    /**
     * The result stays null when the user has no company uuid, when the callback has not run by
     * the time of return, or when the response has no company_setting.
     */
    override fun fetchValue(): CompanySettingsAllAsVips? {
        var companySetting: CompanySettingsAllAsVips? = null
        getCompanyId()?.let { companyId ->
            inviteApi.getCompanySettingsAllAsVips(companyId).executeCallSilently { response ->
                companySetting = response.company_setting?.let(::mapValue)
            }
        }
        return companySetting
    }

    private fun getCompanyId() =
        signedInUserRepository.valueState.value?.company?.uuid
}
