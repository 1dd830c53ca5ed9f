/*
 * Stateless singleton no-argument action with an empty invoke and no state.
 */
package com.mitanix.feature_dashboard.ui.view

internal object NoOpThirdAction : () -> Unit {

    override fun invoke() {
        // NoOp
    }
}
