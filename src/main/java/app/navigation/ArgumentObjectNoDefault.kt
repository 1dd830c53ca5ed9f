package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2

/**
 * Same body as ArgumentObjectNullableNoDefault, with no second call.
 */
internal object ArgumentObjectNoDefault {
    fun configure(argument: h_2) {
        argument.d(b0_2.m)
    }
}
