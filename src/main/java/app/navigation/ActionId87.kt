package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId87 {
  fun applyAction(action: NavActionBuilder) {
    // Assigns destination 87 only; no further builder settings or popUpTo call.
    action.destinationId = 87
  }
}
