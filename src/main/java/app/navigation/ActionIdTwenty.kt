/*
 * Points a navigation action at the literal destination id 20, with no popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdTwenty {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 20
    }
}
