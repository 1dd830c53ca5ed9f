/*
 * Shows one guide's details: it observes the view model's details and links, putting the image
 * into the gallery, attachments into the document list and links into custom link views. It also
 * acts as a FragmentContentHost, passing its onCreate, onViewCreated and onViewStateRestored steps
 * to that interface's helpers with itself as the fragment. The document adapter is set in
 * onViewCreated after the observers are registered. The details observer casts to that adapter.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import app.analytics.AboutScreens
import app.photocapture.FragmentContentHost
import customlink.inflateCustomLinkViews
import app.ui.util.setVisible
import app.util.openUrl
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import guide.ui.GuideDocumentAdapter
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import com.mitanix.feature_about.databinding.GuideDetailBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GuideDetailFragment : BaseFragment<GuideDetailBinding>(R.layout.guide_detail), FragmentContentHost {

    /**
     * The view model gets the arguments bundle as its parameter when there is one, and no
     * parameters otherwise.
     */
    override val viewModel: GuideDetailViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    override val analyticsScreen = AboutScreens.GuideDetail

    override fun isContentAvailable(): Boolean = false

    override fun getContentViews(): List<View>? = guideViews

    // Resolved on each read from the current view; null while the fragment has no view
    private val guideViews
        get() = view?.run {
            // Title, subtitle and the gallery's inner view pager, in that order.
            listOf(findViewById<View>(R.id.title),
                   findViewById<View>(R.id.subtitle),
                   findViewById<ImageGalleryView>(R.id.imageGallery).findViewById<View>(
                       R.id.viewPager
                   )
            )
        }

    private fun observeViewModel() {
        viewModel.details.observe(viewLifecycleOwner) {
            view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.apply {
                // Missing details or a missing image set images to null, so the previous image is
                // not left showing.
                images =
                    it?.image?.let {
                        listOf(
                            it
                        )
                    }
            }
            // Null attachments leave the header and list as they were, while an empty list hides
            // the header and clears the list.
            it?.attachments?.let { links ->
                binding.txtDocumentHeader.setVisible(links.isNotEmpty())
                (binding.docsRecyclerView.adapter as GuideDocumentAdapter).submitList(links)
            }
        }

        // Each link view gets two callbacks, one to the navigator's openLink and one to its
        // handleLink.
        viewModel.links.observe(viewLifecycleOwner) { links ->
            inflateCustomLinkViews(
                this, R.id.links_container, links, { viewModel.navigator.openLink(it) }, { viewModel.navigator.handleLink(it) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, before any view exists.
        showContentAfterLayout(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The qualified super runs BaseFragment's implementation; the two-argument call below is
        // the FragmentContentHost variant.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        onViewCreated(this, view)
        observeViewModel()

        view.findViewById<ImageGalleryView>(R.id.imageGallery).onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(this, childFragmentManager, image, null)
        }

        // LiveData delivers only once the view lifecycle is started, so this adapter is in place
        // before the cast in the details observer runs. A click records feedback first, then opens
        // the URL.
        binding.docsRecyclerView.adapter = GuideDocumentAdapter {
            viewModel.openFeedback()
            requireContext().openUrl(it)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        // Same split as in onViewCreated: BaseFragment first, then the host's variant.
        onViewStateRestored(this, savedInstanceState)
    }


}
