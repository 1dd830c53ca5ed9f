/*
 * Points the given navigation action builder at destination id 33, and sets nothing else.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode33Alt {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 33
  }
}
