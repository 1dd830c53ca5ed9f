/*
 * Configures a navigation action whose only setting is destination id 26.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId26Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 26
        }
    }
}
