/*
 * Declares a DashboardType argument carried as a Parcelable, so when the caller passes none it
 * takes DashboardType.ABOUT.
 */
package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder
import com.mitanix.baseapp.domain.entity.DashboardType

internal object ArgumentDashboardTypeAbout {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.ParcelableType(DashboardType::class.java)
        argument.defaultValue = DashboardType.ABOUT
    }
}
