package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2

/**
 * Same body as ArgumentBoolTrueFirst, Second and Third.
 */
internal object ArgumentBoolTrueObject {
    fun configure(argument: h_2) {
        argument.d(b0_2.k)
        argument.b(true)
    }
}
