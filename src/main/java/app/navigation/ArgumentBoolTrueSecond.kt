package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2

/**
 * Same body as ArgumentBoolTrueFirst, Third and Object.
 */
internal object ArgumentBoolTrueSecond {
    fun configure(argument: h_2) {
        argument.d(b0_2.k)
        argument.b(true)
    }
}
