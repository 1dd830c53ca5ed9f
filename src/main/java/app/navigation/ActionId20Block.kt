/*
 * Configures a navigation action that sets nothing but destination id 20.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId20Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 20
        }
    }
}
