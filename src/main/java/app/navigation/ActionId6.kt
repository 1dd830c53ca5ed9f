/*
 * Sets destination 6 on the action builder, with no further configuration.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId6 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 6
  }
}
