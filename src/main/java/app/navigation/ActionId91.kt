/*
 * Gives the action builder destination 91 and sets no other field.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId91 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 91
  }
}
