package app.navigation

import androidx.navigation.f_2

internal object ActionIdTwentyEight {
    fun configure(action: f_2) {
        action.c(28)
    }
}
