/*
 * Sets destination 42, the same as ActionId42 and ActionId42Second.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId42Plain {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 42
  }
}
