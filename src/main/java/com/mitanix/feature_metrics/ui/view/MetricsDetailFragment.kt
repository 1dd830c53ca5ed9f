/*
 * Shows one metric's detail held by MetricsDetailViewModel, which Koin builds from this fragment's
 * arguments. Once the view exists, it observes the detail to fill the image gallery and wires the
 * taps. A gallery image tap opens a dialog, and the web and Play buttons log an analytics action
 * and then open their link. It also implements FragmentContentHost, forwarding its lifecycle calls
 * to that interface's own hooks after the BaseFragment ones.
 */
package com.mitanix.feature_metrics.ui.view

import android.os.Bundle
import android.view.View
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel
import com.mitanix.feature_metrics.databinding.FragmentMetricsDetailBinding
import app.analytics.event.AnalyticsEvent
import app.analytics.event.MetricsDetailEvent
import app.photocapture.FragmentContentHost
import app.util.openUrl
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.feature_metrics.R
import app.util.ensureHttpPrefix

class MetricsDetailFragment : BaseFragment<FragmentMetricsDetailBinding>(R.layout.fragment_metrics_detail),
    FragmentContentHost {

    /**
     * When arguments are present the whole Bundle is the single Koin parameter; otherwise the view
     * model is requested with no parameters.
     */
    override val viewModel: MetricsDetailViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    /**
     * Computed on each read from the current view; read before the view exists, it is null.
     */
    private val shownViews: List<View>?
        get() = view?.let {
            // The order is the two clickable views, then the action button, then the placeholder
            // found inside the gallery view.
            listOf<View>(
                it.findViewById(R.id.clickableView1),
                it.findViewById(R.id.clickableView2),
                binding.btnAction,
                it.findViewById<ImageGalleryView>(R.id.imageGallery).findViewById<View>(R.id.imgPlaceholder)
            )
        }
    override val analyticsScreen = MetricsDetailEvent.MetricsDetail

    override fun getContentViews(): List<View>? = shownViews

    override fun isContentAvailable(): Boolean = false

    private fun bindClickListeners() {
        // The second lambda argument is ignored; the dialog gets the tapped image and the current
        // image list, which is null while no detail is loaded.
        view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.onImageClickListener = { image, _ ->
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
        viewModel.trackAction(AnalyticsEvent.OpenWeb)
        // The analytics action is logged even when there is no detail or link, in which case
        // nothing is opened.
        viewModel.detail.value?.link?.let {
            requireContext().openUrl(ensureHttpPrefix(it))
        }
    }

    private fun openGooglePlay(v: View) {
        viewModel.trackAction(AnalyticsEvent.OpenWeb)
        viewModel.detail.value?.playstoreLink?.let {
            requireContext().openUrl(ensureHttpPrefix(it))
        }
    }

    private fun observeImages() {
        // Observing with viewLifecycleOwner drops the observer with the view; a null detail clears
        // the gallery's images.
        viewModel.detail.observe(viewLifecycleOwner) {
            view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.images = it?.images
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseFragment>.onCreate(savedInstanceState)
        showContentAfterLayout(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        // Qualified super calls pick each supertype's version; the interface hook receives this
        // fragment and its new view.
        super<FragmentContentHost>.onViewCreated(this, view)
        observeImages()
        bindClickListeners()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        super<FragmentContentHost>.onViewStateRestored(this, savedInstanceState)
    }
}
