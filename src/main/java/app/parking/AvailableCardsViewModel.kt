/*
 * Caches the available cards for the signed-in user's company under the AvailableCards key,
 * fetching them from the access API by company UUID when the cache needs a value.
 */
package app.parking

import access.api.AccessUserApi
import app.access.mapping.AvailableCardsMapper
import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.listing.EncryptedValueCache
import com.mitanix.component_access.data.json.entity.AvailableCardsJson
import com.mitanix.component_access.domain.entity.AvailableCards

class AvailableCardsViewModel(
    private val accessApi: AccessUserApi,
    private val signedInUserRepository: SignedInUserRepository
) :
    EncryptedValueCache<AvailableCards, AvailableCardsJson>(AvailableCardsMapper, AvailableCards::class.java) {
    private val availableCardsName = "AvailableCards"
    override fun getPreferenceKey(): String {
        return availableCardsName
    }

    /**
     * Returns null without a request when no company UUID is known; otherwise result stays null
     * unless the success callback runs before executeCallSilently returns.
     */
    override fun fetchValue(): AvailableCards? {
        var result: AvailableCards? = null
        val companyUuid =
            signedInUserRepository.valueState.value?.company?.uuid
        if (companyUuid != null) {
            accessApi.getAvailableCards(companyUuid).executeCallSilently {
                result = AvailableCardsMapper.toEntity(it.data)
            }
        }
        return result
    }
}
