/*
 * Builds the gallery list view model from two parts: a paged gallery section whose parameters come
 * from the gallery JSON in the screen bundle, and the analytics instance from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import about.PagedGallerySection
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.feature_about.ui.viewmodel.GalleryListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds [GalleryListViewModel]. The [PagedGallerySection] is resolved with
 * parameters taken from the gallery JSON in the screen bundle.
 */
internal object GalleryListViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): GalleryListViewModel {
        val screenParams = params.elementAt<Bundle>(0, Bundle::class)

        // GalleryListParamsProvider reads "galleryJson" and throws NullPointerException if the key
        // is missing or parsing returns null. A bundle with either problem therefore makes this
        // lookup fail.
        val pagedGallerySection: PagedGallerySection = scope.get<PagedGallerySection>(
            parameters = GalleryListParamsProvider(screenParams)
        )
        val firebaseAnalytics: FirebaseAnalytics = scope.get()

        return GalleryListViewModel(
            listRepository = pagedGallerySection,
            firebaseAnalytics = firebaseAnalytics,
        )
    }
}
