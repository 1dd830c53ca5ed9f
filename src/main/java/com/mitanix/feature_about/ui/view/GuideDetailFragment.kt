package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import analytics.AnalyticsEvents
import app.photocapture.FragmentContentHost
import app.storage.inflateCustomLinkViews
import app.ui.util.visible
import app.ui.view.openUrl
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.ui.adapter.GuideAttachmentAdapter
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import databinding.GuideDetailBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import res.LayoutIds
import res.ViewIds

class GuideDetailFragment : BaseFragment<GuideDetailBinding>(LayoutIds.guideDetail), FragmentContentHost {

    /**
     * Fragment arguments become the view model's parameter; with none, it gets an empty parameter
     * set.
     */
    override val viewModel: GuideDetailViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    override val screenType = AnalyticsEvents.DetailScreenType.GUIDE_DETAIL

    override val postponeContent: Boolean = false

    // Null while the fragment has no view
    override val contentViews by lazy {
        // lazy caches the first result: read before the view exists it stays null, and after the
        // view is recreated it still lists the old views.
        view?.run {
            listOf(findViewById<View>(ViewIds.guideTitle),
                   findViewById<View>(ViewIds.guideSubtitle),
                   findViewById<ImageGalleryView>(ViewIds.imageGallery).findViewById<View>(
                       ViewIds.galleryPager
                   )
            )
        }
    }

    private fun observeViewModel() {
        viewModel.details.observe(viewLifecycleOwner) {
            // A missing detail or image passes null to the gallery; otherwise it shows a one-image
            // list.
            view?.findViewById<ImageGalleryView>(ViewIds.imageGallery)?.apply {
                setImages(
                    it?.image?.let {
                        listOf(
                            it
                        )
                    })
            }
            // Null docs leave the header and attachment list as they were; an empty list hides the
            // header.
            it?.docs?.let { links ->
                binding.txtDocumentHeader.visible(links.isNotEmpty())
                (binding.docsRecyclerView.adapter as GuideAttachmentAdapter).submitList(links)
            }
        }

        viewModel.links.observe(viewLifecycleOwner) { links ->
            inflateCustomLinkViews(
                this, ViewIds.linksContainer, links, { viewModel.navigator.openLink(it) }, { viewModel.navigator.handleLink(it) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeViewModel()

        view.findViewById<ImageGalleryView>(ViewIds.imageGallery).onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(this, childFragmentManager, image, null)
        }

        // Set after observeViewModel, yet before the cast above first runs, since LiveData
        // delivers only once the view lifecycle is started.
        binding.docsRecyclerView.adapter = GuideAttachmentAdapter {
            viewModel.openFeedback()
            requireContext().openUrl(it)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreFragmentState()
    }


}
