/*
 * Points the given navigation action builder at destination id 5, and sets nothing else.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode5Alt {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 5
  }
}
