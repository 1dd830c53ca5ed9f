/*
 * Points a navigation action at the literal destination id 81, with no popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdEightyOne {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 81
    }
}
