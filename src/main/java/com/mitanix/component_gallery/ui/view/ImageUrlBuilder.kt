package com.mitanix.component_gallery.ui.view

import android.content.Context
import kotlin.math.roundToInt

/**
 * Builds the URL of an image's thumbnail from its thumbnail pattern, whose {width} and {height}
 * stand for the size wanted: the screen's width, and the height that the aspect ratio gives.
 */
class ImageUrlBuilder(private val screenWidth: Int) {
    fun buildUrl(pattern: String, aspectRatio: Float): String =
        pattern.replace("{width}", screenWidth.toString())
            .replace("{height}", (screenWidth / aspectRatio).roundToInt().toString())
}

fun Context.imageUrlBuilder() = ImageUrlBuilder(resources.displayMetrics.widthPixels)
