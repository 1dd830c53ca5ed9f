/*
 * Declares a Parcelable DashboardType navigation argument, and because MAINBOARD is set as its
 * default, a caller may omit it and get that value.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

object DashboardTypeArgumentBlock {
    fun configureArgument(argument: NavArgumentBuilder) {
        argument.apply {
            type = NavType.ParcelableType(DashboardType::class.java)
            defaultValue = DashboardType.MAINBOARD
        }
    }
}
