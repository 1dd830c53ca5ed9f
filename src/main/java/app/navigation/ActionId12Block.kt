/*
 * Configures a navigation action whose only setting is destination id 12.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId12Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 12
        }
    }
}
