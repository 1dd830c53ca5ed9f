/*
 * Sets destination id 5, then passes the action to AppNavGraph.popUpTo with no other arguments.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode5Default3 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 5
    AppNavGraph.popUpTo(action)
  }
}
