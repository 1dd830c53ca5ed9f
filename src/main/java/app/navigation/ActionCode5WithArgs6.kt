/*
 * Sets destination id 5 on the action, then calls AppNavGraph.popUpTo with the action and 6.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode5WithArgs6 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 5
    AppNavGraph.popUpTo(action, 6)
  }
}
