package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId5Chain {
  fun applyAction(action: NavActionBuilder) {
    // Destination is set before popUpTo, so the builder passed on already targets 5.
    action.destinationId = 5
    AppNavGraph.popUpTo(action, 82)
  }
}
