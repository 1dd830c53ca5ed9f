package app.navigation

import androidx.navigation.f_2

/**
 * Same id as ActionIdFiveWithPopUp, but also passes 5 to addPopUpTo.
 */
internal object ActionIdFiveWithPopUpTwo {
    fun configure(action: f_2) {
        action.c(5)
        AppNavGraph.addPopUpTo(action, 5)
    }
}
