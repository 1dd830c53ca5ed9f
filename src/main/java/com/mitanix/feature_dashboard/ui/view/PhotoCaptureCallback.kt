package com.mitanix.feature_dashboard.ui.view

import android.net.Uri

internal class PhotoCaptureCallback(
    private val fragment: MainboardFragment,
) : ((Uri) -> Unit) -> Unit {

    override fun invoke(takenPhotoUriCallback: (Uri) -> Unit) {
        // Shows the bottom sheet, then registers the forwarder that receives the resulting photo
        // Uri.
        fragment.createBottomSheet(fragment).show()
        fragment.setCallback(TakenPhotoUriForwarder(takenPhotoUriCallback))
    }
}
