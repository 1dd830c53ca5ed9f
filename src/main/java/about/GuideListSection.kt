/*
 * Fetches one page of onboarding guides with a limit of ten and maps each through the mapper,
 * dropping null results.
 */
package about

import app.about.api.AboutApi
import app.about.mapper.GuideMapper
import app.api.executeCallSilently
import app.listing.ListViewModel as ListVM
import com.mitanix.component_about.domain.entity.GuideImageInfo

class GuideListSection(private val aboutApi: AboutApi) : ListVM<GuideImageInfo>(GuideMapper) {

    private val defaultPageSize = 10

    /**
     * Nullable in type, but it always returns ten.
     */
    val pageSize: Int?
        get() = defaultPageSize

    override fun fetchList(): List<GuideImageInfo>? {
        var guides: List<GuideImageInfo>? = null
        // Only this single request is made, so guides beyond the limit are never fetched here.
        executeCallSilently(aboutApi.getGuides(limit = pageSize, onboarding = true)) { json ->
            guides = json.guides.mapNotNull { mapItem(it) }
        }
        return guides
    }
}
