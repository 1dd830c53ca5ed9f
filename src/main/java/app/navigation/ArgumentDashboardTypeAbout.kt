package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2
import com.mitanix.baseapp.domain.entity.DashboardType

/**
 * Identical to ArgumentDashboardTypeAmenities except the constant passed to b.
 */
internal object ArgumentDashboardTypeAbout {
    fun configure(argument: h_2) {
        argument.d(b0_2.o_2(DashboardType::class.java))
        argument.b(DashboardType.ABOUT)
    }
}
