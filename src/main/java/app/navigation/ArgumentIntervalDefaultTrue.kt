package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder
import org.joda.time.MutableInterval

/**
 * Uses SerializableType with MutableInterval, where the DashboardType arguments use ParcelableType.
 */
internal object ArgumentIntervalDefaultTrue {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.SerializableType(MutableInterval::class.java)
        argument.nullable = true
    }
}
