/*
 * Configures a navigation action builder so that it targets destination id 42.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode42 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 42
  }
}
