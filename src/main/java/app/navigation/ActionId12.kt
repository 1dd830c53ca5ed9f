/*
 * Points the given action builder at destination 12, setting nothing else.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId12 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 12
  }
}
