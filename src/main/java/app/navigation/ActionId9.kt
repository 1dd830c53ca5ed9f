package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId9 {
  fun applyAction(action: NavActionBuilder) {
    // Assigns destination 9; ActionNavDashboard passes this same number to popUpTo.
    action.destinationId = 9
  }
}
