package app.navigation

import androidx.navigation.NavActionBuilder

/**
 * Same id as ActionIdFiveWithPopUpTwo, but calls the one-argument popUpTo.
 */
internal object ActionIdFiveWithPopUp {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 5
        AppNavGraph.popUpTo(action)
    }
}
