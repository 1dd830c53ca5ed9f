/*
 * Configures a navigation action builder so that it targets destination id 6.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode6 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 6
  }
}
