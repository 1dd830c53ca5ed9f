/*
 * Configures a navigation action builder so that it targets destination id 54.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode54 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 54
  }
}
