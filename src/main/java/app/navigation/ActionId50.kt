/*
 * Assigns destination 50 to the incoming action builder and stops there.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId50 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 50
  }
}
