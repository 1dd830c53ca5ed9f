/*
 * Targets destination 42. ActionId42Plain and ActionId42Second assign the same number.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId42 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 42
  }
}
