/*
 * Declares a String navigation argument that accepts null as well as text.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object StringArgNullableAlt {
  fun configureArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.StringType
    argument.nullable = true
  }
}
