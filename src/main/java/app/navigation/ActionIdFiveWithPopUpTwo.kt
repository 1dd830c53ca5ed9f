package app.navigation

import androidx.navigation.NavActionBuilder

/**
 * Same id as ActionIdFiveWithPopUp, but also passes 5 to popUpTo.
 */
internal object ActionIdFiveWithPopUpTwo {
    fun configure(action: NavActionBuilder) {
        action.destinationId = 5
        AppNavGraph.popUpTo(action, 5)
    }
}
