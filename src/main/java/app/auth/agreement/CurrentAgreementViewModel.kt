/*
 * Loads the current terms agreement through the auth API, with no ids, and reports the outcome in
 * errorState. A response carrying an agreement is mapped and posts false, while any other outcome
 * of the three executeCall callbacks posts true and leaves the result null.
 */
package app.auth.agreement

import androidx.lifecycle.MutableLiveData
import app.api.executeCall
import app.listing.ItemViewModel
import app.model.source.AuthApi
import auth.AgreementMapper
import com.mitanix.feature_auth.data.json.response.ShowAgreementResponseJson
import onboarding.Agreement

class CurrentAgreementViewModel(
    private val authService: AuthApi
) : ItemViewModel<Agreement>(AgreementMapper) {

    val errorState = MutableLiveData<Boolean>()

    override fun fetchValue(): Agreement? {
        var entity: Agreement? = null
        executeCall(
            authService.getTermsAgreement(),
            {
                // A null body and a body without an agreement both end up as an error.
                val agreement = (it.body() as ShowAgreementResponseJson?)?.agreement
                if (agreement != null) {
                    entity = AgreementMapper.mapToEntity(agreement)
                    errorState.postValue(false)
                } else {
                    errorState.postValue(true)
                }
            },
            {
                errorState.postValue(true)
            },
            {
                errorState.postValue(true)
            }
        )
        return entity
    }
}
