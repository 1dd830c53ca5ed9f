package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2

/**
 * 0L keeps the literal a Long; a bare 0 would be an Int.
 */
internal object ArgumentLongZero {
    fun configure(argument: h_2) {
        argument.d(b0_2.g)
        argument.b(0L)
    }
}
