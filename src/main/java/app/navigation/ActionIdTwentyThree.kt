/*
 * Points a navigation action at the literal destination id 23, with no popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdTwentyThree {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 23
    }
}
