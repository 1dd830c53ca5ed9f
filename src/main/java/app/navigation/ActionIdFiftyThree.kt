/*
 * Points a navigation action at the literal destination id 53, with no popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdFiftyThree {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 53
    }
}
