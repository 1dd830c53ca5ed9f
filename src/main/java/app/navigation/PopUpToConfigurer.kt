package app.navigation

import androidx.navigation.h0_2

/**
 * inclusive is fixed at construction, so every configure call passes the same flag.
 */
internal class PopUpToConfigurer(private val inclusive: Boolean) {
    fun configure(popUpTo: h0_2) {
        popUpTo.c(inclusive)
    }
}
