package app.navigation

import androidx.navigation.f_2

/**
 * Passes 15, the same value as ActionIdFifteenAgain.
 */
internal object ActionIdFifteen {
    fun configure(action: f_2) {
        action.c(15)
    }
}
