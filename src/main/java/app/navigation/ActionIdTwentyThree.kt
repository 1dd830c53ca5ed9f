package app.navigation

import androidx.navigation.f_2

internal object ActionIdTwentyThree {
    fun configure(action: f_2) {
        action.c(23)
    }
}
