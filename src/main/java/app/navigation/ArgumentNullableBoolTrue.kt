package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2

/**
 * Same body as ArgumentBoolDefaultTrue: m, then c(true).
 */
internal object ArgumentNullableBoolTrue {
    fun configure(argument: h_2) {
        argument.d(b0_2.m)
        argument.c(true)
    }
}
