/*
 * Configures a navigation action builder so that it targets destination id 17.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode17 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 17
  }
}
