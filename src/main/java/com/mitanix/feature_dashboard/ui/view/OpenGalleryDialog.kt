/*
 * Shows the gallery dialog for a selected image and an optional image list, using the fragment's
 * child fragment manager so the dialog is scoped to this fragment.
 */
package com.mitanix.feature_dashboard.ui.view

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment

internal class OpenGalleryDialog(
    private val fragment: MainboardFragment,
) : (Image, List<Image>?) -> Unit {

    override fun invoke(selectedImage: Image, imageList: List<Image>?) {
        GalleryDialogFragment.show(fragment, fragment.childFragmentManager, selectedImage, imageList)
    }
}
