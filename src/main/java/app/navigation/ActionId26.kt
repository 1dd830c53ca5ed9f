/*
 * Points the given action builder at destination 26, setting nothing else.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId26 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 26
  }
}
