package app.navigation

import androidx.navigation.NavActionBuilder

object NavActionCode5Popup9 : Function1<NavActionBuilder, Unit> {
    override fun invoke(opt: NavActionBuilder) : Unit {
        with(opt) {
            destinationId = 5
            // run brings AppNavGraph into scope so its addPopUpTo can be called here.
            AppNavGraph.run { addPopUpTo(viewGroupId = 9) }
        }
    }
}
