/*
 * Points the incoming action builder at destination 51, with no popUpTo call.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId51 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 51
  }
}
