/*
 * Sends a selected image and a mutable copy of the optional image list to the view model.
 */
package com.mitanix.feature_dashboard.ui.view

import com.mitanix.baseapp.domain.entity.Image

internal class SelectImageAction(
    private val fragment: MainboardFragment,
) : (Image, List<Image>?) -> Unit {

    override fun invoke(selectedImage: Image, imageList: List<Image>?) {
        // toMutableList makes a new list, so the caller's list is not shared with the view model,
        // and null stays null.
        fragment.viewModel.onImageSelected(selectedImage, imageList?.toMutableList())
    }
}
