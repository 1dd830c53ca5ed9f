package app.navigation

import androidx.navigation.b0_2
import androidx.navigation.h_2

/**
 * Among the k arguments shown, the only one passing false to b.
 */
internal object ArgumentBoolFalse {
    fun configure(argument: h_2) {
        argument.d(b0_2.k)
        argument.b(false)
    }
}
