/*
 * Checks whether the named card provider has blacklisted devices by resolving its enum constant,
 * taking the first matching provider's UUID, and querying its blacklist with a filter that depends
 * on isBleAllowed.
 */
package app.parking

import access.api.AccessUserApi
import app.api.executeCallSilently
import app.converter.Transformer
import app.listing.ItemViewModel
import app.util.findEnumConstant
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.domain.entity.CardProvider

class CardProviderViewModel(
    provider: String,
    private val accessApi: AccessUserApi,
    private val accessMessageRepository: AccessMessageRepository
) :
    ItemViewModel<Boolean>(UnsupportedResultMapper) {

    /**
     * Null when the name matches no constant, in which case fetchValue makes no request and
     * returns null.
     */
    private val cardProvider =
        CardProvider::class.findEnumConstant(provider)
    override fun fetchValue(): Boolean? {
        var result: Boolean? = null
        cardProvider?.name?.let {
            accessApi.getCardProviders(it).executeCallSilently {
                // Only the first provider returned is used; an empty list or a missing UUID leaves
                // the result null.
                it.data.firstOrNull()?.uuid?.let { providerUUID ->
                    accessApi.getBlacklistedDevices(
                        providerUUID,
                        wirelessTechnology = if (accessMessageRepository.isBleAllowed) {
                            // Without BLE, only NFC devices are requested.
                            null
                        } else {
                            "nfc"
                        },
                    )
                        .executeCallSilently {
                            // With BLE allowed, one device is not enough: size 1 gives false and
                            // size 2 gives true; otherwise any device gives true, and null data
                            // gives false in both cases.
                            result =
                                if (accessMessageRepository.isBleAllowed) {
                                    (it.data?.size ?: 0) > 1
                                } else {
                                    it.data?.isNotEmpty() == true
                                }
                        }
                }
            }
        }
        return result
    }

    /**
     * fetchValue here never maps its result, so this mapper only fills the constructor and throws
     * if used.
     */
    private object UnsupportedResultMapper : Transformer<Boolean, Boolean> {
        override fun toEntity(authResult: Boolean): Boolean {
            throw NotImplementedError()
        }

        override fun toJson(userInfo: Boolean): Boolean {
            throw NotImplementedError()
        }
    }

    companion object
}
