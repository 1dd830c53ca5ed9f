/*
 * Configures a navigation action builder so that it targets destination id 5.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode5 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 5
  }
}
