/*
 * Configures a navigation action that sets nothing but destination id 48.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId48Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 48
        }
    }
}
