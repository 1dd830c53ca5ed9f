package navigation

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import app.link.NavItem
import app.listing.SingleEventLiveData
import kotlin.Pair

/**
 * A class that defines the abstract navigation arguments required to navigate and what kind of events supported
 */
abstract class NavigationHost {

    /**
     * A SingleEventLiveData channel used to send the navigation event (id, bundle, extras) to the receiver
     */
    val channel = SingleEventLiveData<Triple<Int, Bundle?, FragmentNavigator.Extras?>>()

    /**
     * A helper to create a navigation event and send it to the channel
     */
    fun navigate(@IdRes id: Int, bundle: Bundle? = null, extras: FragmentNavigator.Extras? = null) {
        // Each call emits one Triple of destination id, optional bundle and optional extras.
        channel.postValue(Triple(id, bundle, extras))
    }

    /**
     * A helper to create a navigation event and send it to the channel that caters for selected item from a list of NavItem implementation.
     * It can append more key value pair to the bundle to send more data.
     */
    fun navigateToListItem(@IdRes id: Int, selectedItem: NavItem, vararg identifier: Pair<String, Any?>) {
        // The identifier pairs go in first, so a pair keyed "listName" or "listItemPosition" is
        // overwritten by the selected item's own values.
        val bundle = bundleOf(
            *identifier,
            "listName" to selectedItem.label,
            // The graph's listItemPosition is an Int (default -1), which a null fails.
            "listItemPosition" to (selectedItem.position ?: -1)
        )
        // The item's extras, such as shared elements, travel with the event.
        navigate(id, bundle, selectedItem.extras)
    }
}
