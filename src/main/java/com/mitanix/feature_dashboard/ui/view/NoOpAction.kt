/*
 * Stateless singleton no-argument action whose invoke does nothing, one shared instance.
 */
package com.mitanix.feature_dashboard.ui.view

internal object NoOpAction : () -> Unit {

    override fun invoke() {
        // NoOp
    }
}
