/*
 * Loads the signed-in user's company: it takes the company id from SignedInUserRepository's
 * current value, requests that company from BaseAuthApi and maps the response with mapValue.
 */
package app.account

import app.api.executeCallSilently
import app.listing.ItemViewModel
import app.mapper.CompanyDetailMapper
import com.mitanix.baseapp.domain.entity.CompanyDetail
import app.api.BaseAuthApi

class CompanyDetailRepository(
    private val companyApi: BaseAuthApi,
    private val signedInUserRepository: SignedInUserRepository) :
    ItemViewModel<CompanyDetail>(CompanyDetailMapper) {

    override fun fetchValue(): CompanyDetail? {
        var companyDetail: CompanyDetail? = null
        // If the user, its company or the id is null, no call is made and null is returned.
        signedInUserRepository.valueState.value?.company?.id
            ?.let { companyId ->
                companyApi.getCompany(companyId)
                    .executeCallSilently { response ->
                        companyDetail = mapValue(response.company)
                    }
            }
        return companyDetail
    }
}
