/*
 * Targets destination id 70, then passes the same builder to AppNavGraph.popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId70Block {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 70
            AppNavGraph.popUpTo(action)
        }
    }
}
