/*
 * Configures a navigation action that sets nothing but destination id 92.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId92Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 92
        }
    }
}
