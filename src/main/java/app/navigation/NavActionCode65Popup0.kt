package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode65Popup0 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 65
            // Every no-argument popUpTo call here and elsewhere shares one default value.
            AppNavGraph.popUpTo(this)
        }
    }
}
