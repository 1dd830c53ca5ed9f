/*
 * Shows one guide by id. getValue answers at once with the matching guide already in the paged
 * list section. fetchValue loads the guide's detail from the API and maps it.
 */
package about

import app.about.api.AboutApi
import app.about.mapper.GuideMapper
import app.api.executeCallSilently
import app.listing.ItemViewModel as ItemVM
import com.mitanix.component_about.domain.entity.GuideImageInfo

class GuideDetailSection(
    private val guideId: Long,
    private val aboutApi: AboutApi,
    private val guideListRepository: PagedGuideListSection
) : ItemVM<GuideImageInfo>(GuideMapper) {

    // Guide already loaded in the list, shown before the detail arrives
    private val selectedGuide by lazy {
        // Evaluated once, on first access. It is null if the list is not loaded yet or has no
        // guide with this id.
        guideListRepository.list.value?.firstOrNull { it.id == guideId }
    }

    override fun getValue(): GuideImageInfo? = selectedGuide

    override fun fetchValue(): GuideImageInfo? {
        var guide: GuideImageInfo? = null
        // Stays null unless the success callback runs.
        executeCallSilently(aboutApi.getGuideDetail(guideId)) {
            guide = mapValue(it.guide)
        }
        return guide
    }
}
