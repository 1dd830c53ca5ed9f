package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2
import org.joda.time.MutableInterval

/**
 * Uses q_2 with MutableInterval, where the DashboardType arguments use o_2.
 */
internal object ArgumentIntervalDefaultTrue {
    fun configure(argument: h_2) {
        argument.d(b0_2.q_2(MutableInterval::class.java))
        argument.c(true)
    }
}
