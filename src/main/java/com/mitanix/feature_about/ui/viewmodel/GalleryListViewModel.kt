package com.mitanix.feature_about.ui.viewmodel

import about.PagedGallerySection
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsContext
import app.analytics.AnalyticsScreen
import app.gallery.model.GalleryView
import app.ui.state2.ListViewModelEnabled
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_about.domain.entity.AboutGalleryItem

/**
 * Paged gallery list screen. Context and the load-more and refresh actions are null, so only the screen value
 * identifies it in analytics.
 */
class GalleryListViewModel(
    override val listRepository: PagedGallerySection,
    override val firebaseAnalytics: FirebaseAnalytics
): ViewModel(),
    ProgressViewModel,
    ListViewModelEnabled<AboutGalleryItem> {

    /**
     * Starts false, so no progress is shown before any load.
     */
    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    override val context: AnalyticsContext? = null
    override val screen: AnalyticsScreen = GalleryView.GalleryList

    override val loadMoreAction: AnalyticsAction? = null
    override val refreshAction: AnalyticsAction? = null
}
