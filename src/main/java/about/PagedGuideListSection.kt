/*
 * Pages through guides ten at a time for a remote list. fetchList loads the first page, and
 * fetchNextPage loads the page after the items already held. Each passes the response's last-page
 * flag and total count to updateRefreshState. GuideDetailSection reads this list to show a guide
 * before its detail arrives.
 */
package about

import app.about.api.AboutApi
import app.about.mapper.GuideMapper
import app.api.executeCallSilently
import app.listing.RemoteListViewModel as RemoteListVM
import com.mitanix.component_about.domain.entity.GuideImageInfo

class PagedGuideListSection(private val aboutApi: AboutApi) : RemoteListVM<GuideImageInfo>(GuideMapper) {

    private val defaultPageSize = 10

    override val pageSize: Int
        get() = defaultPageSize

    override fun fetchList(): List<GuideImageInfo>? {
        var guides: List<GuideImageInfo>? = null
        // No offset is passed, so this always starts at the first guide.
        executeCallSilently(aboutApi.getGuides(limit = pageSize)) { json ->
            updateRefreshState(json.paging.isLast, json.paging.totalItems)
            guides = json.guides.mapNotNull { mapItem(it) }
        }
        return guides
    }

    override fun fetchNextPage(): List<GuideImageInfo>? {
        var guides: List<GuideImageInfo>? = null
        // With 10 guides held, this requests the next ten starting at 10.
        executeCallSilently(aboutApi.getGuides(itemCount, pageSize)) { json ->
            updateRefreshState(json.paging.isLast, json.paging.totalItems)
            guides = json.guides.mapNotNull { mapItem(it) }
        }
        return guides
    }
}
