/*
 * Points a navigation action at the literal destination id 41, with no popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdFortyOne {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 41
    }
}
