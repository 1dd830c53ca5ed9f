/*
 * Supplies the fragment's view lifecycle owner on demand, and that getter throws if it is called
 * while the fragment has no view.
 */
package com.mitanix.feature_dashboard.ui.view

import androidx.lifecycle.LifecycleOwner

internal class ViewLifecycleOwnerProvider(
    private val fragment: MainboardFragment,
) : () -> LifecycleOwner {

    override fun invoke(): LifecycleOwner {
        return fragment.viewLifecycleOwner
    }
}
