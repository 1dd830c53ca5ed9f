/*
 * Declares a navigation argument that carries a Poll object through NavType.SerializableType, and
 * marks it non-nullable so that it does not accept a null value.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.poll.Poll

internal object ClassArgNonNull {
  fun configureArgument(argument: NavArgumentBuilder) {
    argument.type = NavType.SerializableType(Poll::class.java)
    argument.nullable = false
  }
}
