/*
 * Argument configurer that only sets the type to a parcelable CardFormatNewJson; nullability and
 * default value stay as the builder leaves them.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.library_access.data.json.response.CardFormatNewJson

object NavArgumentCardFormatNew : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        opt.type = NavType.ParcelableType(CardFormatNewJson::class.java)
    }
}
