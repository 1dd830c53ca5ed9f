/*
 * Configures a navigation action builder so that it targets destination id 16.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode16 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 16
  }
}
