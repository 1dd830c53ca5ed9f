/*
 * Targets destination id 5, then calls AppNavGraph.popUpTo with only the action as its argument.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode5WithArgs0 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 5
    AppNavGraph.popUpTo(action)
  }
}
