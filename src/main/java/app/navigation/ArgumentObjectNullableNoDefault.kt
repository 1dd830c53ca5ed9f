package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2

/**
 * Same body as ArgumentObjectNoDefault, with no second call.
 */
internal object ArgumentObjectNullableNoDefault {
    fun configure(argument: h_2) {
        argument.d(b0_2.m)
    }
}
