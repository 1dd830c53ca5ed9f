package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode5Popup0 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 5
            // Omitted viewGroupId falls back to the default parameter of popUpTo in
            // AppNavGraph.
            AppNavGraph.popUpTo(this)
        }
    }
}
