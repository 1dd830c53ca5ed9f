package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId90 {
  fun applyAction(action: NavActionBuilder) {
    // Assigns destination 90 only, with no popUpTo call following it.
    action.destinationId = 90
  }
}
