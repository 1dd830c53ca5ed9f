/*
 * Targets destination id 44, then calls AppNavGraph.popUpTo with the builder and 42.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId44Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 44
            AppNavGraph.popUpTo(action, 42)
        }
    }
}
