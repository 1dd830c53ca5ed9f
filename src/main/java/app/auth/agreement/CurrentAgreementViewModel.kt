package app.auth.agreement

import androidx.lifecycle.w_2
import app.api.executeCall
import app.listing.ItemViewModel
import app.model.source.AuthApi
import auth.AgreementMapper
import com.mitanix.feature_auth.data.json.response.ShowAgreementResponseJson
import onboarding.Agreement

/**
 * Same flow as AgreementLoadViewModel, but it fetches the terms agreement and takes no agreement
 * or revision id.
 */
class CurrentAgreementViewModel(
    private val authService: AuthApi
) : ItemViewModel(AgreementMapper) {

    val errorState = w_2<Boolean>()

    /**
     * Returns null unless the success callback mapped an agreement before executeCall returned.
     * errorState becomes false only in that case.
     */
    override fun load(): Agreement? {
        var entity: Agreement? = null
        executeCall(
            authService.getTermsAgreement(),
            {
                val agreement = (it.body() as ShowAgreementResponseJson?)?.agreement
                if (agreement != null) {
                    entity = AgreementMapper.mapToEntity(agreement)
                    errorState.n(false)
                } else {
                    errorState.n(true)
                }
            },
            {
                errorState.n(true)
            },
            {
                errorState.n(true)
            }
        )
        return entity
    }
}
