package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2

/**
 * Same body as ArgumentNullableBoolTrue; uses m and c, where ArgumentBoolTrueFirst uses k and b.
 */
internal object ArgumentBoolDefaultTrue {
    fun configure(argument: h_2) {
        argument.d(b0_2.m)
        argument.c(true)
    }
}
