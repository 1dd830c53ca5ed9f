/*
 * Points an action at the literal destination id 15, matching ActionIdFifteen exactly.
 */
package app.navigation

import androidx.navigation.NavActionBuilder

internal object ActionIdFifteenAgain {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 15
    }
}
