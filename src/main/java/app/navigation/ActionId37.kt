/*
 * Makes the supplied action builder target destination 37 and nothing more.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionId37 {
  fun applyAction(action: NavActionBuilder) {
    action.destinationId = 37
  }
}
