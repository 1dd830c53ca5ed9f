package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2

/**
 * -1 here is an Int literal, unlike the 0L in ArgumentLongZero.
 */
internal object ArgumentIntDefaultMinusOne {
    fun configure(argument: h_2) {
        argument.d(b0_2.d)
        argument.b(-1)
    }
}
