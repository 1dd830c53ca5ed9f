/*
 * Configures a navigation action builder so that it targets destination id 24.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode24 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 24
  }
}
