/*
 * Shows one event in detail: the view model supplies the event, its images and link blocks as
 * observables, and the fragment binds them into the layout and turns card taps into actions on the
 * current context. Setup happens in onViewCreated. Observers are attached first, then click
 * listeners and the gallery tap handler, and a detail-view action is tracked last. The
 * content-host methods expose views looked up from the live view.
 */
package com.mitanix.feature_event.ui.view

import android.os.Bundle
import android.view.View
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_event.ui.viewmodel.EventDetailViewModel
import com.mitanix.feature_event.EventAction
import com.mitanix.feature_event.EventScreen
import databinding.EventDetailBinding
import com.mitanix.feature_event.R
import org.koin.core.parameter.parametersOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.photocapture.FragmentContentHost
import app.util.dial
import app.util.ifBothNonNull
import app.util.openAddress
import app.util.openLocation
import app.util.openUrl
import customlink.inflateCustomLinkViews

/**
 * Detail screen of a single event with its images and contact actions.
 */
class EventDetailFragment :
    BaseFragment<EventDetailBinding>(R.layout.fragment_event_detail),
    FragmentContentHost {

    // The fragment arguments, if any, are handed to the view model as parameters
    override val viewModel: EventDetailViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    override val analyticsScreen: EventScreen.EventDetail = EventScreen.EventDetail
    /**
     * Resolved on each read from the current view; a read before the view exists returns null.
     */
    private val galleryViews: List<View>?
        get() = view?.let {
            // The order is header, title, gallery pager and info, and the pager is found inside
            // the gallery view, not the fragment root.
            listOf(
                it.findViewById<View>(R.id.header_view),
                it.findViewById<View>(R.id.title_view),
                it.findViewById<ImageGalleryView>(R.id.image_gallery).findViewById<View>(R.id.viewPager),
                it.findViewById<View>(R.id.info_view),
            )
        }
    /**
     * This returns false every time, whether or not the event has loaded.
     */
    override fun isContentAvailable(): Boolean = false
    override fun getContentViews(): List<View>? = galleryViews

    /**
     * Each card lookup is null-safe, so a layout without a given card gets no listener for it.
     */
    private fun bindClickListeners() {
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
        // Handlers read the latest event when tapped; if the event or the field they need is null,
        // the tap does nothing and nothing is tracked.
        val link = viewModel.eventDetail.value?.url ?: return
        viewModel.trackAction(EventAction.LinkClick)
        requireContext().openUrl(link)
    }

    private fun openDirections() {
        val event = viewModel.eventDetail.value ?: return
        val location = event.gps ?: return
        viewModel.trackAction(EventAction.DirectionsClick)
        // The action is tracked once gps exists, even when lat or lng is null and no map opens; a
        // missing name becomes an empty label.
        ifBothNonNull(location.lat, location.lng) { lat, lng ->
            requireContext().openLocation(lat, lng, event.name.orEmpty())
        }
    }

    /**
     * This needs no loaded event and always tracks before handing the context to the view model.
     */
    private fun shareEvent() {
        viewModel.trackAction(EventAction.ShareClick)
        viewModel.addToCalendar(requireContext())
    }

    private fun dialPhone() {
        val phone = viewModel.eventDetail.value?.phone ?: return
        viewModel.trackAction(EventAction.PhoneClick)
        requireContext().dial(phone)
    }

    /**
     * The place name serves as the address, and no action is tracked.
     */
    private fun openMap() {
        val address = viewModel.eventDetail.value?.placeName ?: return
        requireContext().openAddress(address)
    }

    private fun dialAlternatePhone() {
        val phone = viewModel.eventDetail.value?.phone ?: return
        viewModel.trackAction(EventAction.AlternatePhoneClick)
        requireContext().dial(phone)
    }

    /**
     * Observers use viewLifecycleOwner so they detach with the view, not the fragment.
     */
    private fun bindObservers() {
        // A null event leaves the details text null, because formatDateRange is skipped.
        viewModel.eventDetail.observe(viewLifecycleOwner, FunctionObserver { event ->
            binding.detailsText.text = event?.formatDateRange(requireContext())
        })
        viewModel.images.observe(viewLifecycleOwner, FunctionObserver { images ->
            view?.findViewById<ImageGalleryView>(R.id.image_gallery)?.images = images
        })
        // Each emission re-inflates link views into the description container; taps open the URL
        // through the navigator, and resolved hosts go to its link handler.
        viewModel.linkFilters.observe(viewLifecycleOwner, FunctionObserver { descriptionBlocks ->
            inflateCustomLinkViews(
                fragment = this,
                containerId = R.id.description_flow,
                links = descriptionBlocks,
                onClick = { url -> viewModel.navigator.openLink(url) },
                onLinkHostResolved = { text -> viewModel.navigator.handleLink(text) }
            )
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showContentAfterLayout(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        // The host's own setup runs after the base setup and before observers are attached.
        onViewCreated(this, view)
        bindObservers()
        bindClickListeners()
        // The dialog gets the tapped image and the image list current at tap time, which may be
        // null.
        view.findViewById<ImageGalleryView>(R.id.image_gallery).onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(this, childFragmentManager, image, viewModel.images.value)
        }
        viewModel.trackAction(EventAction.DetailView)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        onViewStateRestored(this, savedInstanceState)
    }
}
