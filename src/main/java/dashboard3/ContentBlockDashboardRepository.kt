/*
 * Loads every content block belonging to one dashboard type. One call fetches the whole list, and
 * a block is kept when its dashboard matches the type's apiType. Each kept block is mapped through
 * the base's mapItem, with null results discarded.
 */
package dashboard3

import app.api.executeCallSilently
import app.listing.RemoteListViewModel
import app.mapper3.ContentBlockMapper
import app.weather.ContentBlock
import com.mitanix.baseapp.domain.entity.DashboardType
import dashboard.api.DashboardApi

class ContentBlockDashboardRepository(
    private val dashboardType: DashboardType,
    private val dashboardApi: DashboardApi
) : RemoteListViewModel<ContentBlock>(ContentBlockMapper) {

    override fun fetchList(): List<ContentBlock>? {
        var contentBlocks: List<ContentBlock>? = null
        executeCallSilently(dashboardApi.getContentBlocksList()) {
            contentBlocks = it.content_blocks?.filter { block ->
                block.dashboard == dashboardType.apiType
            }?.mapNotNull { block ->
                mapItem(block)
            } ?: emptyList()
        }
        return contentBlocks
    }

    /**
     * Always returns null, since all blocks come from the single fetchList call.
     */
    override fun fetchNextPage(): List<ContentBlock>? {
        return null
    }
}
