/*
 * Declares a nullable string argument with no default, the same body as ArgumentBoolDefaultTrue.
 */
package app.navigation

import androidx.navigation.NavType
import androidx.navigation.NavArgumentBuilder

internal object ArgumentNullableBoolTrue {
    fun configure(argument: NavArgumentBuilder) {
        argument.type = NavType.StringType
        argument.nullable = true
    }
}
