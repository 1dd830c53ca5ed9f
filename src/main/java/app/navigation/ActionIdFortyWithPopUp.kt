package app.navigation

import androidx.navigation.f_2

/**
 * The literal 40 goes to both c and addPopUpTo.
 */
internal object ActionIdFortyWithPopUp {
    fun configure(action: f_2) {
        action.c(40)
        AppNavGraph.addPopUpTo(action, 40)
    }
}
