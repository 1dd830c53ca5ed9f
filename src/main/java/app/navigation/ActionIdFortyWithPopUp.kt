package app.navigation

import androidx.navigation.NavActionBuilder

/**
 * The literal 40 is both the destination and the popUpTo target.
 */
internal object ActionIdFortyWithPopUp {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 40
        AppNavGraph.popUpTo(action, 40)
    }
}
