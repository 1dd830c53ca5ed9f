/*
 * Targets destination id 10, then passes the same builder to AppNavGraph.popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId10Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 10
            AppNavGraph.popUpTo(action)
        }
    }
}
