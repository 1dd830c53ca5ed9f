/*
 * Shows a building's details from BuildingInfoViewModel: a photo gallery, an architect photo, and
 * one card per fact appended to the content layout. All three are filled by LiveData observers
 * registered in onViewCreated. As a FragmentContentHost it calls the host hooks from onCreate,
 * onViewCreated and onViewStateRestored. It always reports its content as unavailable and offers
 * the gallery views as its content views.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_about.domain.entity.AboutFact
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel
import com.mitanix.feature_about.databinding.BuildingInfoBinding
import app.analytics.AboutScreens
import app.photocapture.FragmentContentHost
import app.ui.view.loadImage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BuildingInfoFragment : BaseFragment<BuildingInfoBinding>(R.layout.building_info), FragmentContentHost {

    /**
     * The fragment arguments, when present, are passed to the view model as the Koin parameter;
     * otherwise empty parameters are used.
     */
    override val viewModel: BuildingInfoViewModel by viewModel<BuildingInfoViewModel>(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )
    override val analyticsScreen = AboutScreens.BuildingInfo

    override fun isContentAvailable(): Boolean = false

    override fun getContentViews(): List<View>? = galleryViews

    /**
     * Computed on each access from the current view; null while the fragment has no view.
     */
    private val galleryViews
        get() = view?.run {
            // The third entry is the placeholder view inside the gallery, not the gallery view
            // itself.
            listOf(
                findViewById<View>(R.id.gallery_image_1),
                findViewById<View>(R.id.gallery_image_2),
                findViewById<ImageGalleryView>(R.id.architectGallery)
                    .findViewById<View>(R.id.imgPlaceholder)
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs during onCreate, before any view exists.
        showContentAfterLayout(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        // After the base setup, passes this fragment and its new view to the two-argument
        // onViewCreated.
        onViewCreated(this, view)

        observeData()

        // The click handler reads imageList.value when the click happens, so the dialog gets the
        // latest list, or null if none was emitted yet.
        val gallery = view.findViewById<ImageGalleryView>(R.id.architectGallery)
        gallery.onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(this, childFragmentManager, image, viewModel.imageList.value?.filterIsInstance<Image>())
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        // Passes this fragment and the saved state to the two-argument onViewStateRestored.
        onViewStateRestored(this, savedInstanceState)
    }

    private fun observeData() {
        viewModel.imageList.observe(viewLifecycleOwner) { list ->
            view?.findViewById<ImageGalleryView>(R.id.architectGallery)?.run {
                // Fall back to a single default image when there are no photos
                val images = if (list.isEmpty()) listOf(Image(uri = "android.resource://${requireContext().packageName}/${R.drawable.about_default_image}")) else list.filterIsInstance<Image>()
                this.images = images
            }
        }

        viewModel.details.observe(viewLifecycleOwner) {
            // A null details value passes a null image.
            binding.imgArchitectPhoto.loadImage(
                image = it?.image,
                widthProportion = 4f,
                heightProportion = 4f,
                onFullLoad = {}
            )
        }

        // Each AboutFact becomes one card. A null list or non-fact entries add nothing.
        viewModel.images.observe(viewLifecycleOwner) { list ->
            list?.filterIsInstance<AboutFact>()?.forEach { appendFact(it) }
        }

    }

    private fun appendFact(fact: AboutFact) {
        // The inflated card takes its layout params from layoutContent but is not attached here.
        // It is added explicitly at the end of the method.
        val v = layoutInflater.inflate(R.layout.about_architect_fact_card, binding.layoutContent, false)
        val tvName = v.findViewById<TextView>(R.id.tvName)
        val tvValue = v.findViewById<TextView>(R.id.tvValue)
        val icon = v.findViewById<ImageView>(R.id.icon)
        tvName.text = fact.name
        tvValue.text = fact.displayValue
        icon.setImageResource(fact.icon.iconResId)
        binding.layoutContent.addView(v)
    }

}
