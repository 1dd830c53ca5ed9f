/*
 * Assigns destination 40 to the action builder it receives, and sets nothing else.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId40 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 40
  }
}
