/*
 * Copies the inclusive flag given to the constructor onto each PopUpToBuilder passed to configure.
 */
package app.navigation

import androidx.navigation.PopUpToBuilder

internal class PopUpToConfigurer(private val inclusive: Boolean) {
    fun configure(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = inclusive
    }
}
