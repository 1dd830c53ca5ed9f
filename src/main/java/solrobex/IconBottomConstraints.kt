/*
 * Places a composable 48 dp in from the parent's end and centres it vertically by linking both top
 * and bottom to the parent.
 */
package solrobex

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object IconBottomConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            val startPadding = 48.dp
            scope.end.linkTo(parent.end, startPadding)
            scope.top.linkTo(parent.top)
            scope.bottom.linkTo(parent.bottom)
        }
    }
}
