/*
 * Configures a navigation action whose only setting is destination id 45.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId45Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 45
        }
    }
}
