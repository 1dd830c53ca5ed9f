/*
 * Loads tutorial configurations from the tutorial service for the list base class, converting each
 * JSON entry with TutorialConfigMapper.
 */
package tutorial.repository

import app.api.executeCallSilently
import app.listing.ListViewModel
import app.tutorial.api.TutorialConfigService
import com.mitanix.feature_tutorial.domain.entity.TutorialConfig
import tutorial.TutorialConfigMapper

class TutorialRepository(
    private val tutorialApi: TutorialConfigService
) : ListViewModel<TutorialConfig>(TutorialConfigMapper) {

    override fun fetchList(): List<TutorialConfig>? {
        // This stays null, and null is returned, unless the success callback runs before
        // executeCallSilently returns.
        var result: List<TutorialConfig>?= null
        executeCallSilently(tutorialApi.fetchTutorialConfig()) {
            // entries the mapper cannot convert are skipped
            result = it.tutorials.mapNotNull { json -> mapItem(json) }
        }
        return result
    }

}
