/*
 * Declares a navigation argument of type CardFormatNewJson passed as a Parcelable, with
 * nullability and default left unset.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.library_access.data.json.response.CardFormatNewJson

object CardFormatArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.ParcelableType(CardFormatNewJson::class.java)
        }
    }
}
