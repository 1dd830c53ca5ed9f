/*
 * Configures a navigation action builder so that it targets destination id 9.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode9 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 9
  }
}
