/*
 * Shows the gallery bottom sheet, then stores a forwarder wrapping the caller's Uri callback in
 * the fragment's pickCallback, replacing any forwarder stored earlier.
 */
package com.mitanix.feature_dashboard.ui.view

import android.net.Uri
import app.photocapture.PhotoCapture.PhotoCaptureHelper.createGalleryBottomSheetDialog

internal class PhotoCaptureCallback(
    private val fragment: MainboardFragment,
) : ((Uri) -> Unit) -> Unit {

    override fun invoke(takenPhotoUriCallback: (Uri) -> Unit) {
        fragment.createGalleryBottomSheetDialog(fragment).show()
        fragment.pickCallback = TakenPhotoUriForwarder(takenPhotoUriCallback)
    }
}
