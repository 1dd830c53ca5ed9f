package app.auth.agreement

import androidx.lifecycle.w_2
import app.api.executeCall
import app.listing.ItemViewModel
import app.model.source.AuthApi
import auth.AgreementMapper
import com.mitanix.feature_auth.data.json.response.ShowAgreementResponseJson
import onboarding.Agreement

class AgreementLoadViewModel(
    val agreementId: Long,
    val revisionId: Long,
    private val authService: AuthApi
) : ItemViewModel(AgreementMapper) {

    val errorState = w_2<Boolean>()

    /**
     * Returns only what the success callback assigned before executeCall returned, otherwise null.
     * errorState is false only when an agreement was mapped and true on every other path.
     */
    override fun load(): Agreement? {
        var entity: Agreement? = null
        executeCall(
            authService.getPrivacyAgreement(agreementId, revisionId),
            {
                // A null body and a body without an agreement are both treated as errors.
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
