package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2

/**
 * Same body as ArgumentBoolTrueFirst, Second and Object.
 */
internal object ArgumentBoolTrueThird {
    fun configure(argument: h_2) {
        argument.d(b0_2.k)
        argument.b(true)
    }
}
