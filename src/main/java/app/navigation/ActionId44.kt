/*
 * Sets the builder's destination to 44, with no popUpTo call and no arguments.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId44 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 44
  }
}
