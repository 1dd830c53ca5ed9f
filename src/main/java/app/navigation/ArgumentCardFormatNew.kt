package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder
import com.mitanix.library_access.data.json.response.CardFormatNewJson

/**
 * Only the type is set here; no default or nullability follows.
 */
internal object ArgumentCardFormatNew {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.ParcelableType(CardFormatNewJson::class.java)
    }
}
