/*
 * Pages through gallery images. It starts from images already at hand, wrapped as gallery items
 * and served as the cached list. It then loads pages of ten from the API: fetchList from offset
 * zero, fetchNextPage from the current item count. Both pass the paging flags to
 * updateRefreshState before mapping items.
 */
package about

import app.about.api.AboutApi
import app.about.mapper.GalleryMapper
import app.api.executeCallSilently
import app.listing.RemoteListViewModel as RemoteListVM
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_about.domain.entity.AboutGalleryItem

class PagedGallerySection(
    imageList: List<Image>,
    private val aboutApi: AboutApi
) : RemoteListVM<AboutGalleryItem>(GalleryMapper){

    private val defaultPageSize = 10

    override val pageSize: Int
        get() = defaultPageSize

    /**
     * Each image is wrapped with 0 and three nulls for the other constructor arguments, so only
     * the image is filled in.
     */
    private val items = imageList.map { AboutGalleryItem(0, null, null, null, it) }
    override fun getCachedList(): List<AboutGalleryItem> = items

    init {
        // Marks the cached items as just updated and not loading, so they count as current from
        // construction.
        getLastUpdatedLive().value = System.currentTimeMillis()
        getIsLoading().value = false
    }

    override fun fetchList(): List<AboutGalleryItem>? {
        var galleries: List<AboutGalleryItem>? = null
        executeCallSilently(
            aboutApi.getGallery(0, pageSize)
        ) { json ->
            updateRefreshState(json.paging.isLast, json.paging.totalItems)
            // A response without galleries leaves null, as a failed call does.
            galleries = json.galleries?.mapNotNull { mapItem(it) }
        }
        return galleries
    }

    override fun fetchNextPage(): List<AboutGalleryItem>? {
        var galleries: List<AboutGalleryItem>? = null
        // itemCount is the offset. With 20 items held, this asks for ten items starting at 20.
        executeCallSilently(
            aboutApi.getGallery(itemCount, pageSize)
        ) { json ->
            updateRefreshState(json.paging.isLast, json.paging.totalItems)
            galleries = json.galleries?.mapNotNull { mapItem(it) }
        }
        return galleries
    }
}
