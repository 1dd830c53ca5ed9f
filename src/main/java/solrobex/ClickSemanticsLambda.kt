/*
 * Applies the given Measurer as a semantics node's design info provider, and CardContentLambda
 * attaches it to its layout.
 */
package solrobex

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class ClickSemanticsLambda(
    private val state: Measurer
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(properties: SemanticsPropertyReceiver) {
        properties.designInfoProvider = state
    }
}
