/*
 * Fetches all gallery items in one call and maps each through the mapper, skipping the ones it
 * maps to null.
 */
package about

import app.about.api.AboutApi
import app.about.mapper.GalleryMapper
import app.api.executeCallSilently
import app.listing.ListViewModel as ListVM
import com.mitanix.component_about.domain.entity.AboutGalleryItem

class GalleryListSection(private val aboutApi: AboutApi) : ListVM<AboutGalleryItem>(GalleryMapper) {
    override fun fetchList(): List<AboutGalleryItem>? {
        var galleries: List<AboutGalleryItem>? = null
        // Unlike contacts and documents, a missing galleries field leaves null here, the same as a
        // failed call.
        executeCallSilently(aboutApi.getGallery()){ json ->
            galleries = json.galleries?.mapNotNull { mapItem(it) }
        }
        return galleries
    }

}
