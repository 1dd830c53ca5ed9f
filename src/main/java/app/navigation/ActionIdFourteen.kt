/*
 * Points a navigation action at the literal destination id 14, with no popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdFourteen {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 14
    }
}
