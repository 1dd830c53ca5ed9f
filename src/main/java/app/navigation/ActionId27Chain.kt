package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId27Chain {
  fun applyAction(action: NavActionBuilder) {
    // Destination is set before the builder is passed to popUpTo with 26.
    action.destinationId = 27
    AppNavGraph.popUpTo(action, 26)
  }
}
