package com.mitanix.feature_event.ui.view

import analytics.AnalyticsScreen
import analytics.AnalyticsValues
import android.os.Bundle
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import databinding.EventDetailBinding
import featureevent.R
import gr.b
import intents.openUri
import app.photocapture.FragmentContentHost
import utils.dialUri
import utils.openAddress
import utils.openUrl
import utils.startNavigation
import utils.withCoordinates
import widgets.populateFlowLayout

/**
 * Detail screen of a single event with its images and contact actions.
 */
class EventDetailFragment :
    BaseFragment<EventDetailBinding>(R.layout.fragment_event_detail),
    FragmentContentHost {

    // The fragment arguments, if any, are handed to the view model as parameters
    override val viewModel: EventDetailViewModel by viewModel {
        arguments?.let { b(it) } ?: b()
    }
    override val screenType: AnalyticsValues.EventDetail = AnalyticsValues.EventDetail
    /**
     * Evaluated once and cached: a first read before the view exists stores null for good, so read
     * it only after onViewCreated.
     */
    private val galleryViews by lazy {
        view?.let {
            listOf(
                it.findViewById<View>(R.id.header_view),
                it.findViewById<View>(R.id.title_view),
                it.findViewById<ImageGalleryView>(R.id.image_gallery).findViewById<View>(R.id.gallery_content),
                it.findViewById<View>(R.id.info_view),
            )
        }
    }
    override val isContentAvailable: Boolean
        get() = false
    override val contentViews: List<View>?
        get() = galleryViews

    private fun bindClickListeners() {
        // Runs from onViewCreated, where view is already set; a card absent from the layout is
        // skipped by the safe call instead of crashing.
        view?.findViewById<MaterialCardView>(R.id.card_link)?.setOnClickListener {
            openLink()
        }
        view?.findViewById<MaterialCardView>(R.id.card_phone)?.setOnClickListener {
            dialPhone()
        }
        view?.findViewById<MaterialCardView>(R.id.card_address)?.setOnClickListener {
            openMap()
        }
        view?.findViewById<MaterialCardView>(R.id.card_alternate_phone)?.setOnClickListener {
            dialAlternatePhone()
        }
        view?.findViewById<MaterialCardView>(R.id.card_directions)?.setOnClickListener {
            openDirections()
        }
        view?.findViewById<MaterialCardView>(R.id.card_share)?.setOnClickListener {
            shareEvent()
        }
    }

    private fun openLink() {
        // Each action returns before tracking when the event is not loaded or lacks the field, so
        // only clicks that can act are recorded.
        val link = viewModel.event.value?.link ?: return
        viewModel.trackEvent(AnalyticsScreen.LinkClick)
        requireContext().openUrl(link)
    }

    private fun openDirections() {
        // Both the event and its location are required; the name comes from the same event
        // snapshot as the coordinates.
        val event = viewModel.event.value ?: return
        val location = event.location ?: return
        viewModel.trackEvent(AnalyticsScreen.DirectionsClick)
        withCoordinates(location.latitude, location.longitude) { lat, lng ->
            requireContext().startNavigation(lat, lng, event.name)
        }
    }

    private fun shareEvent() {
        viewModel.trackEvent(AnalyticsScreen.ShareClick)
        viewModel.shareEvent(requireContext())
    }

    private fun dialPhone() {
        val phone = viewModel.event.value?.phone ?: return
        viewModel.trackEvent(AnalyticsScreen.PhoneClick)
        requireContext().openUri(dialUri(phone))
    }

    private fun openMap() {
        val address = viewModel.event.value?.address ?: return
        requireContext().openAddress(address)
    }

    private fun dialAlternatePhone() {
        val phone = viewModel.event.value?.phone ?: return
        viewModel.trackEvent(AnalyticsScreen.AlternatePhoneClick)
        requireContext().openUri(dialUri(phone))
    }

    private fun bindObservers() {
        // Tied to viewLifecycleOwner so observers detach with the view and re-registering on each
        // new view does not stack them; a null event clears the text.
        viewModel.event.observe(viewLifecycleOwner, FunctionObserver { event ->
            binding.detailsText.text = event?.formatDetails(requireContext())
        })
        viewModel.images.observe(viewLifecycleOwner, FunctionObserver { images ->
            view?.findViewById<ImageGalleryView>(R.id.image_gallery)?.setImages(images)
        })
        viewModel.descriptionBlocks.observe(viewLifecycleOwner, FunctionObserver { descriptionBlocks ->
            populateFlowLayout(
                fragment = this,
                flowLayoutId = R.id.description_flow,
                results = descriptionBlocks,
                clickListener = { url -> viewModel.linkHandler.onLinkClick(url) },
                longClickListener = { text -> viewModel.linkHandler.onLinkLongClick(text) }
            )
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate, so it runs once per fragment instance rather than on every view
        // recreation.
        observeLifecycle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment(view)
        bindObservers()
        bindClickListeners()
        // The image list is read at click time, so the dialog gets the latest loaded images.
        view.findViewById<ImageGalleryView>(R.id.image_gallery).setOnImageClickListener { image, _ ->
            GalleryDialogFragment.show(this, childFragmentManager, image, viewModel.images.value)
        }
        // Fires on every view creation, so returning from the back stack or a configuration change
        // records another DetailView.
        viewModel.trackEvent(AnalyticsScreen.DetailView)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreState(savedInstanceState)
    }
}
