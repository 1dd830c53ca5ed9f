package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId63 {
  fun applyAction(action: NavActionBuilder) {
    // Assigns destination 63 only, with no popUpTo call following it.
    action.destinationId = 63
  }
}
