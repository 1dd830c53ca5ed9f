/*
 * Points an action at the navEvent destination through its generated resource id, without popUpTo.
 */
package app.navigation

import androidx.navigation.NavActionBuilder
import eu.dralania.cde.pragastudios.R

internal object ActionNavEvent {
    fun configure(action: NavActionBuilder) {
        action.destinationId = R.id.navEvent
    }
}
