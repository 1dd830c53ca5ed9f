package app.navigation

import androidx.navigation.f_2
import eu.dralania.cde.pragastudios.R

internal object ActionNavEvent {
    fun configure(action: f_2) {
        action.c(R.id.navEvent)
    }
}
