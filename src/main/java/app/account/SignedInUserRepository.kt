/*
 * Caches the signed-in User in an EncryptedValueCache under "SignedInUser", with a validity period
 * of ten seconds, and refetches it through BaseAuthApi.getUser. The companion derives card
 * provider lists from BuildingConfig.cardProviders and splits them into the Google Wallet provider
 * and all the others.
 */
package app.account

import app.api.executeCallSilently
import app.listing.EncryptedValueCache
import app.mapper.UserMapper
import app.util.findEnumConstant
import app.util.secondsToMillis
import com.mitanix.baseapp.data.json.entity.UserJson
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.library_access.domain.entity.CardProvider
import app.api.BaseAuthApi

class SignedInUserRepository(private val authApi: BaseAuthApi) :
    EncryptedValueCache<User, UserJson>(UserMapper, User::class.java) {

    private val stateName = "SignedInUser"

    override fun getPreferenceKey(): String {
        return stateName
    }

    private val cacheDuration = 10.secondsToMillis()

    override fun getValidityPeriod(): Long {
        return cacheDuration
    }

    companion object CardProviders {
        /**
         * Recomputed on every access; configured entries for which findEnumConstant yields null
         * are dropped.
         */
        val allCardProviders: List<CardProvider>
            get() {
                return BuildingConfig.cardProviders
                    .mapNotNull { CardProvider::class.findEnumConstant(it) }
            }

        /**
         * Together with walletProviders this covers allCardProviders, split on hid_google_wallet.
         */
        val nonWalletProviders: List<CardProvider>
            get() {
                return allCardProviders
                    .filterNot { it == CardProvider.hid_google_wallet }

            }
        val walletProviders: List<CardProvider>
            get() {
                return allCardProviders
                    .filter { it == CardProvider.hid_google_wallet }
            }
    }

    override fun fetchValue(): User? {
        var user: User? = null
        authApi.getUser().executeCallSilently { response ->
            user = UserMapper.toUser(response.user)
        }
        return user
    }

    /**
     * Both getters read only the cached value and return null when no user is loaded.
     */
    fun getUserId(): Long? {
        return valueState.value?.id
    }

    fun getUserName(): String? {
        return valueState.value?.uuid
    }
}
