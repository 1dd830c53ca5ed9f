package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId88 {
  fun applyAction(action: NavActionBuilder) {
    // Assigns destination 88 only, with no popUpTo call following it.
    action.destinationId = 88
  }
}
