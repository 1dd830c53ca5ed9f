/*
 * Pins a composable's end edge to the parent's end and its top edge to the parent's top.
 */
package solrobex

import androidx.constraintlayout.compose.ConstrainScope

internal object TopEndConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            scope.end.linkTo(parent.end)
            scope.top.linkTo(parent.top)
        }
    }
}
