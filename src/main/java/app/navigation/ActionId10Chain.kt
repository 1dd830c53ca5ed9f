package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId10Chain {
  fun applyAction(action: NavActionBuilder) {
    // Destination is set before the builder is passed to popUpTo with 8.
    action.destinationId = 10
    AppNavGraph.popUpTo(action, 8)
  }
}
