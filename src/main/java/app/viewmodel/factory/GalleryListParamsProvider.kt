package app.viewmodel.factory

import android.os.Bundle
import com.mitanix.component_gallery.domain.entity.JsonConverter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Supplies the parameters for [GalleryListViewModelFactory]'s gallery
 * section lookup, parsed from the gallery JSON in the screen bundle.
 */
internal class GalleryListParamsProvider(
    private val bundle: Bundle,
) : () -> ParametersHolder {
    /**
     * The !! throws NullPointerException when "galleryJson" is missing. Only the parsed images are
     * passed on as the parameter.
     */
    override fun invoke(): ParametersHolder =
        parametersOf(JsonConverter.fromJson(bundle.getString("galleryJson")!!)!!.images)
}
