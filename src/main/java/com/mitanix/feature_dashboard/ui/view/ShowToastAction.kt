/*
 * Hands the given string to the sendEmail extension on the fragment's context, and requireContext
 * throws when the fragment is detached.
 */
package com.mitanix.feature_dashboard.ui.view

import app.util.sendEmail

internal class ShowToastAction(
    private val fragment: MainboardFragment,
) : (String) -> Unit {

    override fun invoke(message: String) {
        fragment.requireContext().sendEmail(message)
    }
}
