package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode13Popup12 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 13
            // run brings AppNavGraph into scope so its addPopUpTo can be called inside with.
            AppNavGraph.run { addPopUpTo(viewGroupId = 12) }
        }
    }
}
