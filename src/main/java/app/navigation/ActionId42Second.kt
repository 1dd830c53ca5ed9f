/*
 * Sets destination 42 as well, matching ActionId42 and ActionId42Plain.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId42Second {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 42
  }
}
