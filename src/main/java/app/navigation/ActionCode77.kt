/*
 * Configures a navigation action builder so that it targets destination id 77.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode77 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 77
  }
}
