/*
 * Loads one agreement revision through the auth API's privacy agreement call and reports the
 * outcome in errorState. fetchValue passes the call to executeCall with three callbacks, maps an
 * agreement found in the response with AgreementMapper and returns it.
 */
package app.auth.agreement

import androidx.lifecycle.MutableLiveData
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
) : ItemViewModel<Agreement>(AgreementMapper) {

    val errorState = MutableLiveData<Boolean>()

    override fun fetchValue(): Agreement? {
        // Stays null, so fetchValue returns null, unless the response callback found an agreement
        // before executeCall returned.
        var entity: Agreement? = null
        executeCall(
            authService.getPrivacyAgreement(agreementId, revisionId),
            {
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
