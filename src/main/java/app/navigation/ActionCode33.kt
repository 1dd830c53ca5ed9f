/*
 * Configures a navigation action builder so that it targets destination id 33.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode33 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 33
  }
}
