/*
 * Configures a navigation action whose only setting is destination id 43.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId43Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 43
        }
    }
}
