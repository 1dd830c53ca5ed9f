package com.mitanix.component_gallery.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_gallery.domain.entity.JsonConverter

/**
 * The gallery screen's state: the images of the gallery that galleryJson holds, the page shown
 * (its initial position, or the first page when the image was not in the list) and the page
 * counter ("2 / 5").
 */
class GalleryViewModel(
    galleryJson: String?,
    @Suppress("unused") private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), ProgressViewModel {

    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    private val gallery = galleryJson?.let { JsonConverter.fromJson(it) }

    val images: LiveData<List<Image>?> = MutableLiveData(gallery?.images)

    private val position = MutableLiveData(gallery?.initialPosition?.coerceAtLeast(0) ?: 0)

    val currentPosition: LiveData<Int?> = position.map { it }

    val description: LiveData<String?> = position.map { page ->
        gallery?.images?.size?.takeIf { it > 0 }?.let { count -> "${page + 1} / $count" }
    }

    fun selectPage(page: Int) {
        if (position.value != page) position.value = page
    }
}
