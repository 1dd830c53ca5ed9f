package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId8 {
  fun applyAction(action: NavActionBuilder) {
    // Assigns destination 8; ActionId10Chain passes this same number to popUpTo.
    action.destinationId = 8
  }
}
