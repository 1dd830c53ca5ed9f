/*
 * Configures a navigation action that sets nothing but destination id 39.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId39Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 39
        }
    }
}
