/*
 * Points a navigation action at the literal destination id 32, with no popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdThirtyTwo {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 32
    }
}
