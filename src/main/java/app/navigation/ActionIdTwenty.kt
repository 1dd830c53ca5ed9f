package app.navigation

import androidx.navigation.f_2

internal object ActionIdTwenty {
    fun configure(action: f_2) {
        action.c(20)
    }
}
