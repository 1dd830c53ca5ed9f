/*
 * Configures a navigation action whose only setting is destination id 5.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId5Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 5
        }
    }
}
