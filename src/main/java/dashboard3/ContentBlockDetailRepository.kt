/*
 * Supplies one content block by id, either fetched from the API through fetchValue or taken from a
 * dashboard repository's already loaded list through getValue.
 */
package dashboard3

import app.api.executeCallSilently
import app.listing.ItemViewModel
import app.mapper3.ContentBlockMapper
import app.weather.ContentBlock
import dashboard.api.DashboardApi

class ContentBlockDetailRepository(
        private val blockId: Long,
        private val dashboardApi: DashboardApi,
        private val contentBlockDashboardRepository: ContentBlockDashboardRepository
) : ItemViewModel<ContentBlock>(ContentBlockMapper) {

    // Looked up in the dashboard's already loaded list
    private val selectedBlock: ContentBlock? by lazy {
        // Evaluated once, on first access; if the list is not loaded yet or lacks the id, null is
        // cached and later loads are missed.
        contentBlockDashboardRepository.list.value?.find { it.id == blockId }
    }

    override fun fetchValue(): ContentBlock? {
        var contentBlock: ContentBlock? = null
        executeCallSilently(dashboardApi.getContentBlock(blockId)) {
            // The response's block goes through the base's mapValue; the result stays null if the
            // callback never runs.
            contentBlock = mapValue(it.content_block)
        }
        return contentBlock
    }

    override fun getValue(): ContentBlock? {
        return selectedBlock
    }
}
