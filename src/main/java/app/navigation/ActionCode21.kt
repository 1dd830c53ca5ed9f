/*
 * Configures a navigation action builder so that it targets destination id 21.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionCode21 {
  fun configureAction(action: NavActionBuilder) {
    action.destinationId = 21
  }
}
