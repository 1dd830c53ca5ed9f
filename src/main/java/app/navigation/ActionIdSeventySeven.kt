/*
 * Points a navigation action at the literal destination id 77, with no popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdSeventySeven {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 77
    }
}
