/*
 * Configures a navigation action builder so that it targets destination id 23.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode23 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 23
  }
}
