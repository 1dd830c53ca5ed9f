package app.navigation

import androidx.navigation.f_2

/**
 * Same id as ActionIdFiveWithPopUpTwo, but calls the one-argument addPopUpTo.
 */
internal object ActionIdFiveWithPopUp {
    fun configure(action: f_2) {
        action.c(5)
        AppNavGraph.addPopUpTo(action)
    }
}
