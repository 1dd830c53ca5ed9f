package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

/**
 * Same body as ArgumentNullableBoolTrue; a nullable string, where ArgumentBoolTrueFirst is a boolean with a default.
 */
internal object ArgumentBoolDefaultTrue {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
        argument.nullable = true
    }
}
