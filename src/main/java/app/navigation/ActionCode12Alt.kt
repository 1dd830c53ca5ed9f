/*
 * Points the given navigation action builder at destination id 12, and sets nothing else.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode12Alt {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 12
  }
}
