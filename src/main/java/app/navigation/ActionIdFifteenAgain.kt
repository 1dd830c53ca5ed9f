package app.navigation

import androidx.navigation.f_2

/**
 * Passes 15, the same value as ActionIdFifteen.
 */
internal object ActionIdFifteenAgain {
    fun configure(action: f_2) {
        action.c(15)
    }
}
