package navigation

import android.content.Intent
import android.os.Bundle
import com.mitanix.base.domain.BuildingConfig

/**
 * Declares and provides constants and functions
 * regarding the deep-link navigation.
 */
object DeepLinks {

    /**
     * Returns the extras of the deep-link intent stored in this [Bundle], if any
     */
    val Bundle.deepLinkExtras: Bundle?
        // key under which the navigation component stores the deep-link intent
        get() = getParcelable<Intent>("android-support-nav:controller:deepLinkIntent")?.extras

    /**
     * Builds a string with style app link of [BuildingConfig] + "://" + [path]
     */
    fun buildDeepLinkUri(path: String) = "${BuildingConfig.appLink}://$path"

}
