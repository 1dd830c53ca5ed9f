/*
 * Targets destination id 5, then passes the builder alone to AppNavGraph.popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId5PopBlock {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 5
            AppNavGraph.popUpTo(action)
        }
    }
}
