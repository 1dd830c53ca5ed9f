/*
 * Looks up the links of one entity. The target type is fixed at construction and the entity uuid
 * is set later, and each setCustomLinkEntityUuid call triggers a refresh that passes both values
 * to getLinks.
 */
package app.account

import app.api.executeCallSilently
import app.link.CustomLink
import app.listing.ListViewModel
import app.mapper.CustomLinkMapper
import app.util.ifBothNonNull
import app.api.BaseAuthApi

class CustomLinkSearchRepository(private val targetType: String?, private val customLinkApi: BaseAuthApi) :
    ListViewModel<CustomLink>(CustomLinkMapper) {
    private var customLinkEntityUuid: String? = null
    override fun fetchList(): List<CustomLink>? {
        var customLinks: List<CustomLink>? = null
        // While either value is null, no request is made and null is returned; mapNotNull drops
        // responses that mapItem cannot map.
        ifBothNonNull(targetType, customLinkEntityUuid) { safeTargetType, safeCustomLinkEntityUuid ->
            customLinkApi.getLinks(safeTargetType, safeCustomLinkEntityUuid)
                .executeCallSilently { customLinksResponse ->
                    customLinks = customLinksResponse.mapNotNull { mapItem(it) }
                }
        }
        return customLinks
    }

    fun setCustomLinkEntityUuid(uuid: String?) {
        customLinkEntityUuid = uuid
        refresh()
    }
}
