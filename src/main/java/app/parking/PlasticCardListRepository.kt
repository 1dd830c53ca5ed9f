/*
 * Fetches the signed-in user's cards and keeps only the usable plastic ones, cached under the key
 * PlasticCardList. The mapper's input and output types are both BadgeDataJson, so items keep their
 * JSON shape.
 */
package app.parking

import accessapi.AccessApi
import app.access.mapping.BadgeDataMapper
import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.listing.EncryptedListCache
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardType

class PlasticCardListRepository(
    private val accessApi: AccessApi,
    private val signedInUserRepository: SignedInUserRepository,
) : EncryptedListCache<BadgeDataJson, BadgeDataJson>(BadgeDataMapper, BadgeDataJson::class.java) {
    private val listName: String = "PlasticCardList"

    override fun fetchList(): List<BadgeDataJson>? {
        // Stays null when no user name is known or the callback never runs. A successful call with
        // no matching cards gives an empty list instead.
        var cardList: List<BadgeDataJson>? = null

        signedInUserRepository.getUserName()?.let { userUuid ->
            executeCallSilently(accessApi.getCards(userUuid)) { cardListResponse ->
                cardList =
                    cardListResponse.map {
                        mapItem(it)
                    }.filter {
                        // A card is kept only if it is plastic, is active or inactive, and has at
                        // least one entry in cards. Cards in any other state are dropped.
                        it.type == CardType.plastic &&
                            it.state in listOf(CardStatusType.active, CardStatusType.inactive) &&
                            !it.cards.isNullOrEmpty()
                    }
            }
        }

        return cardList
    }

    override fun getPreferenceKey(): String = listName
}
