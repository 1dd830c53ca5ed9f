/*
 * Sets destination 29 on the passed action builder, and no popUpTo call follows.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId29 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 29
  }
}
