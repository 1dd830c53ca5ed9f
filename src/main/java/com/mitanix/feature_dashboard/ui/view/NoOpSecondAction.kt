/*
 * Stateless singleton no-argument action; calling it has no effect at all.
 */
package com.mitanix.feature_dashboard.ui.view

internal object NoOpSecondAction : () -> Unit {

    override fun invoke() {
        // NoOp
    }
}
