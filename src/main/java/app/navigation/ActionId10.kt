package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId10 {
  fun applyAction(action: NavActionBuilder) {
    // Same destination as ActionId10Chain, but without the popUpTo call.
    action.destinationId = 10
  }
}
