/*
 * Points the given navigation action builder at destination id 24, and sets nothing else.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode24Alt {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 24
  }
}
