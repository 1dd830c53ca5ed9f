/*
 * Targets destination id 5, then calls AppNavGraph.popUpTo with the builder and 4.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

object ActionId5PopFourBlock {
    fun configureAction(action: NavActionBuilder) {
        action.apply {
            destinationId = 5
            AppNavGraph.popUpTo(action, 4)
        }
    }
}
