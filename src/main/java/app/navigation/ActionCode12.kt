/*
 * Configures a navigation action builder so that it targets destination id 12.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode12 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 12
  }
}
