package com.mitanix.feature_metrics.ui.view

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel
import databinding.FragmentMetricsDetailBinding
import app.analytics.event.AnalyticsEvent
import app.analytics.event.MetricsDetailEvent
import app.photocapture.FragmentContentHost
import intents.openUrl
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.R
import util.ensureHttpPrefix

class MetricsDetailFragment : BaseFragment<FragmentMetricsDetailBinding>(R.layout.fragment_metrics_detail),
    FragmentContentHost {

    override val viewModel: MetricsDetailViewModel by viewModel {
        // Passes the fragment arguments to the ViewModel factory when present; without arguments
        // no parameters are supplied.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    /**
     * Lazy caches its first result, including null, so this must first be read after the view
     * exists.
     */
    override val contentViews: List<View>? by lazy {
        view?.let {
            listOf<View>(
                it.findViewById(R.id.clickableView1),
                it.findViewById(R.id.clickableView2),
                binding.btnAction,
                it.findViewById<ImageGalleryView>(R.id.imageGallery).findViewById<View>(R.id.imgPlaceholder)
            )
        }
    }
    override val screenConfig = MetricsDetailEvent.MetricsDetail

    private fun bindClickListeners() {
        // The gallery dialog gets the tapped image and the full list from the last loaded detail,
        // or null before any detail arrives.
        view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.setOnImageClickListener { image, _ ->
            // open gallery on image tap
            GalleryDialogFragment.show(
                this,
                childFragmentManager,
                image,
                viewModel.detail.value?.images
            )
        }
        binding.btnWeb.setOnClickListener { v -> openWebLink(v) }
        binding.imgGooglePlay.setOnClickListener { v -> openGooglePlay(v) }
    }

    private fun openWebLink(v: View) {
        // The event is logged even when no link is set; the tap then opens nothing.
        viewModel.trackAction(AnalyticsEvent.OpenWeb)
        viewModel.detail.value?.webLink?.let {
            requireContext().openUrl(it.ensureHttpPrefix())
        }
    }

    private fun openGooglePlay(v: View) {
        viewModel.trackAction(AnalyticsEvent.OpenWeb)
        viewModel.detail.value?.googlePlayLink?.let {
            requireContext().openUrl(it.ensureHttpPrefix())
        }
    }

    private fun observeImages() {
        // Bound to the view lifecycle, so the observer ends with the view and is added again on
        // each onViewCreated.
        viewModel.detail.observe(viewLifecycleOwner) {
            view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.setImages(it.images)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseFragment>.onCreate(savedInstanceState)
        super<FragmentContentHost>.onCreate(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        super<FragmentContentHost>.onViewCreated(this, view)
        observeImages()
        bindClickListeners()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        super<FragmentContentHost>.onViewStateRestored(this, savedInstanceState)
    }
}
