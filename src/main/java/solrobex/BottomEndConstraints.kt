/*
 * Pins a composable's start edge to the parent's start and its bottom edge to the parent's bottom.
 */
package solrobex

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomEndConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            scope.start.linkTo(parent.start)
            scope.bottom.linkTo(parent.bottom)
        }
    }
}
