/*
 * Configures a navigation action builder so that it targets destination id 78.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode78 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 78
  }
}
