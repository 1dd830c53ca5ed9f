package com.mitanix.component_gallery

import com.mitanix.component_gallery.databinding.GalleryDialogBinding
import com.mitanix.feature_auth.databinding.LayoutBinderMapper

/** Binds the gallery's data-binding layout (dialog_gallery) to its binding class. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(R.layout.dialog_gallery to ::GalleryDialogBinding))
