package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId5Plain {
  fun applyAction(action: NavActionBuilder) {
    // Same destination as ActionId5Chain, but without the follow-up popUpTo call.
    action.destinationId = 5
  }
}
