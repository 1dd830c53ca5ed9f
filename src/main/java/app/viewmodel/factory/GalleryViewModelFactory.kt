/*
 * Builds the gallery view model from the raw gallery JSON string in the screen bundle and the
 * analytics instance.
 */
package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds [GalleryViewModel] from the gallery JSON in the screen bundle.
 */
internal object GalleryViewModelFactory {
    fun create(scope: Scope, params: ParametersHolder): GalleryViewModel {
        val screenParams = params.elementAt<Bundle>(0, Bundle::class)
        return GalleryViewModel(
            galleryJson = screenParams.getString("galleryJson"),
            firebaseAnalytics = scope.get()
        )
    }
}
