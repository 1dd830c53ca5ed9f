package util

import android.content.Context
import com.mitanix.component_gallery.ui.view.ImageUrlBuilder

/** The screen's width in pixels: the width the header images are asked for. */
fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

/**
 * The URL of an image's thumbnail at the given width (16:9, as the gallery asks for it); a null
 * pattern gives null.
 */
fun getImageUrl(width: Int, thumbnailPattern: String?): String? =
    thumbnailPattern?.let { ImageUrlBuilder(width).buildUrl(it, aspectRatio = 16f / 9f) }
