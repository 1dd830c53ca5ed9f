/*
 * Pins a composable's start edge to the parent's start and its top edge to the parent's top.
 */
package solrobex

import androidx.constraintlayout.compose.ConstrainScope

internal object TopStartConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            scope.start.linkTo(parent.start)
            scope.top.linkTo(parent.top)
        }
    }
}
