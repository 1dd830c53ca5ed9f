package app.navigation

import androidx.navigation.f_2

internal object ActionIdThirtyTwo {
    fun configure(action: f_2) {
        action.c(32)
    }
}
