package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId10Chain {
  fun applyAction(action: NavActionBuilder) {
    // Destination is set before the builder is passed to addAction with 8.
    action.destinationId = 10
    AppNavGraph.addAction(action, 8)
  }
}
