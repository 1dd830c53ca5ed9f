/*
 * Declares a CardFormatNewJson navigation argument sent as a Parcelable, with only the type set
 * and no default or nullability.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.library_access.data.json.response.CardFormatNewJson

object SecondCardFormatArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.ParcelableType(CardFormatNewJson::class.java)
        }
    }
}
