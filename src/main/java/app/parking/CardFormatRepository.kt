/*
 * Loads the signed-in user's card formats through the access SDK and keeps them as an encrypted
 * list cache under a fixed preference key. fetchList requests the formats of the current site,
 * which it takes from the application's versionName, and returns them as the cached list. It then
 * makes a separate request for every other known site and posts that result to its own LiveData
 * instead. Nothing is requested unless the access config is initialized and a user name is
 * present. Two extension filters pick out virtual cards of non-wallet or wallet providers.
 */
package app.parking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.BaseApplication
import accessapi.AccessApi
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.api.executeCallSilently
import app.converter.Transformer
import app.listing.EncryptedListCache
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import java.util.Locale

/**
 * Repository for card formats
 *
 * @param accessSdkApi
 * @param signedInUserRepository
 * @param sitesRepository
 */
class CardFormatRepository(
    private val accessSdkApi: AccessApi,
    private val signedInUserRepository: SignedInUserRepository,
    private val sitesRepository: SiteListRepository
) : EncryptedListCache<CardFormatNewJson, CardFormatNewJson>(
    CardFormatIdentityMapper,
    CardFormatNewJson::class.java
) {

    /**
     * Cache key
     */
    private val cacheKey = "CardFormat"

    /**
     * Card format live data
     */
    private val cardFormatLiveData = MutableLiveData<List<CardFormatNewJson>>().apply {
        // The empty observer keeps this LiveData active even though no lifecycle owner observes
        // it.
        observeForever(Observer { })
    }

    // region Standard methods ------------------------------------------------------------------

    /**
     * Get cache key
     *
     * @return cache key
     */
    override fun getPreferenceKey() = cacheKey

    /**
     * Fetch card formats
     *
     * @return list of card formats
     */
    override fun fetchList(): List<CardFormatNewJson>? {
        // This stays null when the access config is not initialized, there is no user name, or the
        // current-site call fails.
        var mainList: List<CardFormatNewJson>? = null

        if (DralaniaAccess.isAccessConfigInitialized()) {
            signedInUserRepository.getUserName()?.also { userName: String ->
                // fetch card formats for current site
                val site = BaseApplication.instance.versionName
                // When versionName is null, the request is made with a null site list.
                val sites = site?.let { listOf(it) }
                accessSdkApi.createCardFormatRequest(userName, sites).executeCallSilently {
                    mainList = it.toMutableList()
                }

                // fetch card formats for other sites
                sitesRepository.list.value?.also { sites ->
                    sites.filter { it.id != BaseApplication.instance.versionName }.takeIf { list -> list.isNotEmpty() }?.also { list ->
                        val siteIds = list.map { site ->
                            site.id
                        }
                        // For example, with known sites A, B and C, and A as the current site,
                        // this asks for [B, C]. If the current site is the only one, no request is
                        // made.
                        accessSdkApi.createCardFormatRequest(userName, siteIds).executeCallSilently {
                            // These formats are posted here and are neither returned nor cached.
                            // postValue lets the callback run off the main thread.
                            cardFormatLiveData.postValue(it)
                        }
                    }
                }
            }
        }

        return mainList
    }

    /**
     * Card format live data
     *
     * @return MutableLiveData<List<CardFormatNewJson>>
     */
    fun getCardFormatLiveData(): MutableLiveData<List<CardFormatNewJson>> = cardFormatLiveData

    // endregion

    // region Helper classes and extension --------------------------------------------------------

    object CardFormatIdentityMapper : Transformer<CardFormatNewJson, CardFormatNewJson> {
        /**
         * The JSON type is also the entity type, so formats are cached unchanged.
         */
        override fun toEntity(json: CardFormatNewJson) = json
        override fun toJson(entity: CardFormatNewJson) = entity
    }

    companion object CardFormatFilters {
        /**
         * Filter virtual cards
         *
         * @return List<CardFormatNewJson>: List of virtual cards
         */
        fun List<CardFormatNewJson>.filterVirtualCards(): List<CardFormatNewJson> = arrayListOf<CardFormatNewJson>().apply {
            // The "virtual" comparison is case-sensitive, so a type of "VIRTUAL" is not kept.
            this@filterVirtualCards.forEach { cardFormat: CardFormatNewJson ->
                if (cardFormat.cardProvider in SignedInUserRepository.nonWalletProviders && cardFormat.type == "VIRTUAL".lowercase(Locale.ROOT)) {
                    add(cardFormat)
                }
            }
        }

        /**
         * Filter virtual cards by provider
         *
         * @return List<CardFormatNewJson>: List of virtual cards
         */
        fun List<CardFormatNewJson>.filterVirtualCardsByProvider(): List<CardFormatNewJson> = arrayListOf<CardFormatNewJson>().apply {
            // This is the same test as in filterVirtualCards, but the provider must be in
            // walletProviders.
            this@filterVirtualCardsByProvider.forEach { cardFormat: CardFormatNewJson ->
                if (cardFormat.cardProvider in SignedInUserRepository.walletProviders && cardFormat.type == "VIRTUAL".lowercase(Locale.ROOT)) {
                    add(cardFormat)
                }
            }
        }
    }

    // endregion

}
