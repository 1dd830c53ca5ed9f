/*
 * Fetches the custom links from BaseAuthApi, maps each one with mapItem and keeps the list in an
 * EncryptedListCache under the key "customLinks".
 */
package app.account

import app.api.executeCallSilently
import app.link.CustomLink
import app.listing.EncryptedListCache
import app.mapper.CustomLinkMapper
import com.mitanix.baseapp.data.json.entity.CustomLinkJson
import app.api.BaseAuthApi

class CustomLinkRepository(private val customLinkApi: BaseAuthApi) :
    EncryptedListCache<CustomLink, CustomLinkJson>(CustomLinkMapper, CustomLinkJson::class.java) {
    override fun getPreferenceKey() = "customLinks"

    override fun fetchList(): List<CustomLink>? {
        // This stays null unless the call's callback assigns it, so a failed call yields null
        // rather than an empty list.
        var customLinks: List<CustomLink>? = null
        customLinkApi.getCustomLinks()
            .executeCallSilently { customLinksResponse ->
                customLinks = customLinksResponse.map { mapItem(it) }
            }
        return customLinks
    }
}
