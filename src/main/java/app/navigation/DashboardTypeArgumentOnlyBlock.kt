/*
 * Declares a Parcelable DashboardType navigation argument with neither a default nor a nullability
 * setting of its own.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

object DashboardTypeArgumentOnlyBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.ParcelableType(DashboardType::class.java)
        }
    }
}
