/*
 * Names the two gallery screens for analytics; screenName returns each object's constructor label.
 */
package app.gallery.model

import app.analytics.AnalyticsScreen

sealed class GalleryView(private val label: String) : AnalyticsScreen {

    override val screenName: String get() = label

    data object GalleryList : GalleryView("GalleryList")
    data object GalleryDetail : GalleryView("GalleryDetail")
}
