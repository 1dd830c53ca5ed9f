/*
 * Points an action at the literal destination id 15, as ActionIdFifteenAgain does.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdFifteen {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 15
    }
}
