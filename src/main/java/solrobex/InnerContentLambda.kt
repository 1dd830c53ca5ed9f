/*
 * Runs caller content in a freshly reset constraint scope and calls onChanged only when the
 * scope's helpers hash differs from the value recorded before the reset.
 */
package solrobex

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstraintLayoutScope

class InnerContentLambda(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onChanged: () -> Unit,
    private val content: @Composable ConstraintLayoutScope.() -> Unit
) {

    @Composable
    operator fun invoke() {
        val previous = scope.helpersHashCode
        scope.reset()
        content(scope)
        if (scope.helpersHashCode != previous) {
            onChanged()
        }
    }
}
