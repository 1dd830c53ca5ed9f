/*
 * Points a navigation action at the literal destination id 28, with no popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdTwentyEight {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 28
    }
}
