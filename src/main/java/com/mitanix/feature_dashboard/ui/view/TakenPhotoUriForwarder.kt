package com.mitanix.feature_dashboard.ui.view

import android.net.Uri

// Forwards the captured photo Uri to the caller-provided callback.
internal class TakenPhotoUriForwarder(
    private val callback: (Uri) -> Unit,
) : (Uri) -> Unit {

    /**
     * Adds no filtering; every Uri received reaches the wrapped callback.
     */
    override fun invoke(photoUri: Uri) {
        callback(photoUri)
    }
}
