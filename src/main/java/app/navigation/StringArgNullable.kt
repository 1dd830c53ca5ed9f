/*
 * Declares a String navigation argument that may also be passed as null.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object StringArgNullable {
  fun configureArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.StringType
    argument.nullable = true
  }
}
