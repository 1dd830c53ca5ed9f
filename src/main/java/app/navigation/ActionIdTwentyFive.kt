/*
 * Points a navigation action at the literal destination id 25, with no popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdTwentyFive {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 25
    }
}
