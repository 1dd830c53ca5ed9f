/*
 * Argument configurer that types the argument as a parcelable CardFormatNewJson and sets nullable
 * to false explicitly instead of leaving it unset.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.library_access.data.json.response.CardFormatNewJson

object NavArgumentCardFormatNewFalse : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        with(opt) {
            type = NavType.ParcelableType(CardFormatNewJson::class.java)
            nullable = false
        }
    }
}
