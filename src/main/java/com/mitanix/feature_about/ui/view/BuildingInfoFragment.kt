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
import databinding.BuildingInfoBinding
import events.AnalyticsEvents
import app.photocapture.FragmentContentHost
import imageloader.load
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.ThemeHelper

class BuildingInfoFragment : BaseFragment<BuildingInfoBinding>(R.layout.building_info), FragmentContentHost {

    /**
     * Fragment arguments go to the view model as one parameter; with no arguments it gets an empty
     * parameter list.
     */
    override val viewModel: BuildingInfoViewModel by viewModel<BuildingInfoViewModel>(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )
    override val screen = AnalyticsEvents.BuildingInfo

    /**
     * Computed on first access and kept. The view must exist by then, since a null result is kept
     * too.
     */
    override val galleryViews by lazy {
        view?.run {
            listOf(
                findViewById<View>(R.id.gallery_image_1),
                findViewById<View>(R.id.gallery_image_2),
                findViewById<ImageGalleryView>(R.id.architectGallery)
                    .findViewById<View>(R.id.gallery_side_1)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Host hooks follow the fragment lifecycle: create, view created, then view state
        // restored.
        onHostCreate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onHostViewCreated(view)

        observeData()

        val gallery = view.findViewById<ImageGalleryView>(R.id.architectGallery)
        gallery.setOnImageClickListener { image, _ ->
            GalleryDialogFragment.show(this, childFragmentManager, image, viewModel.imageList.value)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        onHostViewStateRestored(savedInstanceState)
    }

    private fun observeData() {
        viewModel.imageList.observe(viewLifecycleOwner) { list ->
            view?.findViewById<ImageGalleryView>(R.id.architectGallery)?.run {
                // Fall back to a single default image when there are no photos
                val images = if (list.isEmpty()) listOf(Image(ThemeHelper.getDrawableFromAttr(requireContext(), R.attr.defaultImage))) else list
                setImages(images)
            }
        }

        viewModel.details.observe(viewLifecycleOwner) {
            binding.imgArchitectPhoto.load(
                url = it?.image,
                widthRatio = 4f,
                heightRatio = 4f
            ) {}
        }

        // A null list adds nothing. Each emission appends cards after any already present.
        viewModel.facts.observe(viewLifecycleOwner) { list ->
            list?.forEach { appendFact(it) }
        }

    }

    private fun appendFact(fact: AboutFact) {
        // The parent supplies layout params. The view is not attached here because addView below
        // attaches it, and attaching twice would throw.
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
