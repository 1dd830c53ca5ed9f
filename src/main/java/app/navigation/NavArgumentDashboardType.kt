/*
 * Argument configurer that only sets the type to a parcelable DashboardType, without touching
 * nullability or a default value.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.mitanix.baseapp.domain.entity.DashboardType

object NavArgumentDashboardType : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(opt: NavArgumentBuilder) : Unit {
        opt.type = NavType.ParcelableType(DashboardType::class.java)
    }
}
