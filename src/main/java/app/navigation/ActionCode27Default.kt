/*
 * Sets destination id 27 on the action, then passes the action to AppNavGraph.popUpTo with
 * inclusive set to false.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode27Default {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 27
    AppNavGraph.popUpTo(action, inclusive = false)
  }
}
