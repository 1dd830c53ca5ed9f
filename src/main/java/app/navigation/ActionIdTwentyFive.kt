package app.navigation

import androidx.navigation.f_2

internal object ActionIdTwentyFive {
    fun configure(action: f_2) {
        action.c(25)
    }
}
