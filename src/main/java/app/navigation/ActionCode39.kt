/*
 * Configures a navigation action builder so that it targets destination id 39.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode39 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 39
  }
}
