/*
 * Shows one neighbour company's details. The view model is built from the fragment arguments and
 * exposes a company LiveData; the company's category and image are pushed into the view, while the
 * website, phone, email, Facebook and LinkedIn cards each log a tracking event and then act on the
 * matching company field if it is set. The fragment is also a FragmentContentHost: it calls
 * showContentAfterLayout in onCreate, forwards its view callbacks to the interface, and offers
 * four views as its content.
 */
package com.mitanix.feature_neighbours.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.util.openUrl
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel
import com.mitanix.feature_neighbours.databinding.FragmentNeighbourDetailBinding
import com.mitanix.feature_neighbours.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.tracking2.TrackingEvent
import app.tracking2.NeighboursScreen
import app.photocapture.FragmentContentHost
import app.util.call
import app.util.ensureHttpPrefix
import app.util.sendEmail

@Suppress("unused")
class NeighbourDetailFragment : BaseFragment<FragmentNeighbourDetailBinding>(R.layout.fragment_neighbour_detail),
    FragmentContentHost {

    // The fragment's arguments, if any, are handed to the view model as parameters
    private val viewModelLazy: Lazy<NeighbourDetailViewModel> = viewModel<NeighbourDetailViewModel> {
        // With no arguments Bundle, the view model gets an empty parameter list rather than a null
        // entry.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    /**
     * Reading this property first creates the view model through the lazy delegate.
     */
    override val viewModel: NeighbourDetailViewModel
        get() = viewModelLazy.value

    override val analyticsScreen = NeighboursScreen.NeighboursDetail

    /**
     * Computed on each read from the current view; read before the view exists, it is null.
     */
    private val shownViews: List<View>?
        get() = view?.run {
            // Holds the header, the address and website buttons and the gallery's placeholder
            // image, in that order.
            listOf(
                findViewById<View>(R.id.detail_header),
                binding.btnAddress,
                binding.btnWebsite,
                findViewById<ImageGalleryView>(R.id.image_gallery)
                    .findViewById<View>(R.id.imgPlaceholder)
            )
        }

    override fun getContentViews(): List<View>? = shownViews

    /**
     * Always reports that no content is available, whatever the company state.
     */
    override fun isContentAvailable(): Boolean = false

    private fun setupClickListeners() {
        // Each lookup uses view?, so any listener whose view or card is missing is skipped. It
        // runs from onViewCreated, where the view exists. A gallery image tap opens a dialog with
        // this fragment as the host.
        view?.findViewById<ImageGalleryView>(R.id.image_gallery)?.onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(this, childFragmentManager, image, null)
        }
        view?.findViewById<MaterialCardView>(R.id.website_card)?.setOnClickListener { onWebsiteClick(it) }
        view?.findViewById<MaterialCardView>(R.id.phone_card)?.setOnClickListener { onCallClick(it) }
        view?.findViewById<MaterialCardView>(R.id.email_card)?.setOnClickListener { onMailClick(it) }
        view?.findViewById<MaterialCardView>(R.id.facebook_card)?.setOnClickListener { onFacebookClick(it) }
        view?.findViewById<MaterialCardView>(R.id.linkedin_card)?.setOnClickListener { onLinkedInClick(it) }
    }

    private fun onWebsiteClick(@Suppress("UNUSED_PARAMETER") clickedView: View) {
        viewModel.trackAction(TrackingEvent.OpenWeb)
        // The event is tracked before the null check, so a tap is logged even when the company or
        // its URL is missing.
        viewModel.company.value?.url?.let { url ->
            requireContext().openUrl(ensureHttpPrefix(url))
        }
    }

    private fun onCallClick(@Suppress("UNUSED_PARAMETER") clickedView: View) {
        viewModel.trackAction(TrackingEvent.CallTap)
        // Reads the company's current value at tap time, so taps before the first load only track.
        viewModel.company.value?.phone?.let { phone ->
            requireContext().call(phone)
        }
    }

    private fun onMailClick(@Suppress("UNUSED_PARAMETER") clickedView: View) {
        viewModel.trackAction(TrackingEvent.EmailTap)
        viewModel.company.value?.email?.let { email ->
            requireContext().sendEmail(email)
        }
    }

    private fun onFacebookClick(@Suppress("UNUSED_PARAMETER") clickedView: View) {
        viewModel.trackAction(TrackingEvent.OpenFacebook)
        viewModel.company.value?.facebook?.let { facebook ->
            requireContext().openUrl(ensureHttpPrefix(facebook))
        }
    }

    private fun onLinkedInClick(@Suppress("UNUSED_PARAMETER") clickedView: View) {
        viewModel.trackAction(TrackingEvent.OpenOnLinkedIn)
        viewModel.company.value?.linkedin?.let { linkedIn ->
            requireContext().openUrl(ensureHttpPrefix(linkedIn))
        }
    }

    private fun observeCompany() {
        // Bound to viewLifecycleOwner, so each new view gets its own observer, and updates stop
        // when that view is destroyed.
        viewModel.company.observe(viewLifecycleOwner) { company ->
            view?.findViewById<TextView>(R.id.category_text)?.run {
                text = company.category
            }
            view?.findViewById<ImageGalleryView>(R.id.image_gallery)?.run {
                // A null image clears the gallery with null; otherwise the gallery shows a
                // one-element list.
                images = company.image?.let { singleImage ->
                    listOf(singleImage)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The qualifier names BaseFragment's version; the interface's callbacks take the fragment
        // as an extra argument and are called separately.
        super<BaseFragment>.onCreate(savedInstanceState)

        showContentAfterLayout(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)

        // Hands this fragment and its new view to the interface's default handling, after the base
        // class has set up the view.
        super<FragmentContentHost>.onViewCreated(this, view)

        // The ?. skips this when the layout has no collapsing bar.
        view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_bar)?.title = " "

        observeCompany()
        setupClickListeners()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)

        // Passes the restored state to the interface after the base class has restored the view.
        super<FragmentContentHost>.onViewStateRestored(this, savedInstanceState)
    }
}
