/*
 * Semantics block that publishes the given Measurer as the design info provider of whatever
 * semantics receiver it is applied to.
 */
package solrobex

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class ActionSemanticsLambda(
    private val state: Measurer
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(properties: SemanticsPropertyReceiver) {
        properties.designInfoProvider = state
    }
}
