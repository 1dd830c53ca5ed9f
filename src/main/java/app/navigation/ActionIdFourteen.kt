package app.navigation

import androidx.navigation.f_2

internal object ActionIdFourteen {
    fun configure(action: f_2) {
        action.c(14)
    }
}
