/*
 * Configures a navigation action builder so that it targets destination id 40.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode40 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 40
  }
}
