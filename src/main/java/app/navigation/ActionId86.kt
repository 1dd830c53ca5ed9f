package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId86 {
  fun applyAction(action: NavActionBuilder) {
    // Assigns destination 86 alone; no popUpTo call follows, unlike the Chain objects.
    action.destinationId = 86
  }
}
