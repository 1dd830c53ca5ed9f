/*
 * Loads the content blocks for one category of one dashboard in a single fetch. It requests the
 * full block list and keeps blocks whose dashboard equals the type's apiType and whose trimmed
 * category equals the trimmed argument. It then maps each block through the base's mapItem and
 * drops null results; further pages are never loaded.
 */
package dashboard3

import app.api.executeCallSilently
import app.listing.RemoteListViewModel
import app.mapper3.ContentBlockMapper
import app.weather.ContentBlock
import com.mitanix.baseapp.domain.entity.DashboardType
import dashboard.api.DashboardApi

class CategoryDashboardRepository(
    private val category: String,
    private val dashboardType: DashboardType,
    private val dashboardApi: DashboardApi
) : RemoteListViewModel<ContentBlock>(ContentBlockMapper) {

    override fun fetchList(): List<ContentBlock>? {
        // Stays null unless the callback assigns it, while a missing content_blocks list yields an
        // empty list instead.
        var contentBlocks: List<ContentBlock>? = null
        executeCallSilently(dashboardApi.getContentBlocksList()) {
            contentBlocks = it.content_blocks
                    ?.filter { block -> block.dashboard == dashboardType.apiType }
                    // Categories match regardless of surrounding whitespace
                    ?.filter { block -> block.category?.trim()?.equals(category.trim()) == true }
                    ?.mapNotNull { block -> mapItem(block) }

                    ?: emptyList()
        }
        return contentBlocks
    }

    override fun fetchNextPage(): List<ContentBlock>? {
        return null
    }
}
