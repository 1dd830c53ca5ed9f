/*
 * Shows one retailer's details from the place LiveData in RetailerDetailViewModel, with a skeleton
 * placeholder over the content until the first value arrives. onViewCreated wires the gallery and
 * the four contact cards, then starts observing. Each card click logs an AboutAction and then
 * hands the matching field of the current place to a context helper. Calls to onCreate,
 * onViewCreated and onViewStateRestored are also forwarded to the FragmentContentHost overloads,
 * and getContentViews gives that interface the views collected in detailViews.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import app.photocapture.FragmentContentHost
import app.util.openUrl
import app.util.dial
import app.util.ensureHttpPrefix
import app.util.openMap
import app.util.sendEmail
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.R
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import com.mitanix.feature_about.databinding.RetailerDetailBinding
import com.ethanhua.skeleton.Skeleton
import com.mitanix.feature_about.AboutAction
import app.analytics.AboutScreens
import app.analytics.AnalyticsScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class RetailerDetailFragment :
    BaseFragment<RetailerDetailBinding>(R.layout.fragment_retailer_detail),
    FragmentContentHost {
    /**
     * Koin builds the view model with ProgressViewModel.parameters(this), so it is bound to this
     * fragment.
     */
    override val viewModel: RetailerDetailViewModel by viewModel(parameters = ProgressViewModel.parameters(this))

    /**
     * Loading placeholder laid over the content until the retailer has been loaded.
     */
    private val navigator by lazy {
        // The builder ends with show(), so the first access both creates the skeleton and displays
        // it.
        Skeleton.bind(binding.contentLayout)
            .load(R.layout.retailer_detail_placeholder)
            .color(R.color.list_placeholder)
            .show()
    }

    override val analyticsScreen: AnalyticsScreen = AboutScreens.RetailerDetail

    override fun isContentAvailable(): Boolean = false

    override fun getContentViews(): List<View>? = detailViews

    /**
     * Computed on each access from the current view; null if the fragment has no view at that moment.
     * listOfNotNull drops title or subtitle when the layout lacks them.
     */
    private val detailViews: List<View>?
        get() = view?.run {
            listOfNotNull(
                findViewById(R.id.title),
                findViewById(R.id.subtitle),
                binding.headerLayout,
                binding.detailsLayout,
                findViewById<ImageGalleryView>(R.id.imageGallery).findViewById(R.id.viewPager),
            )
        }

    private fun setupListeners() {
        // The tapped path and all images of the current place go to the dialog, so images is null
        // while no place has loaded.
        view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.onImageClickListener = { imagePath, _ ->
            val images = viewModel.place.value?.images
            GalleryDialogFragment.show(this, childFragmentManager, imagePath, images)
        }

        view?.let { fragmentView ->
            fragmentView.findViewById<MaterialCardView>(R.id.websiteCard)?.setOnClickListener(::onWebsiteClicked)
            fragmentView.findViewById<MaterialCardView>(R.id.phoneCard)?.setOnClickListener(::onPhoneClicked)
            fragmentView.findViewById<MaterialCardView>(R.id.directionsCard)?.setOnClickListener(::onDirectionsClicked)
            fragmentView.findViewById<MaterialCardView>(R.id.emailCard)?.setOnClickListener(::onEmailClicked)
        }
    }

    /**
     * The action is logged before the null check, so a tap counts even when the place or its
     * website is missing. The same holds for the other three handlers.
     */
    private fun onWebsiteClicked(view: View?) {
        viewModel.logAction(AboutAction.Website)
        viewModel.place.value?.website?.let { website ->
            requireContext().openUrl(ensureHttpPrefix(website))
        }
    }

    private fun onPhoneClicked(view: View?) {
        viewModel.logAction(AboutAction.Phone)
        viewModel.place.value?.phone?.let { phoneNumber ->
            requireContext().dial(phoneNumber)
        }
    }

    private fun onDirectionsClicked(view: View?) {
        viewModel.logAction(AboutAction.Directions)
        viewModel.place.value?.address?.let { address ->
            requireContext().openMap(address)
        }
    }

    private fun onEmailClicked(view: View?) {
        viewModel.logAction(AboutAction.Email)
        viewModel.place.value?.email?.let { email ->
            requireContext().sendEmail(email)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showContentAfterLayout(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        onViewCreated(this, view)
        // The listeners first: the loading placeholder takes the details' place until they load.
        setupListeners()
        observeRetailer()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        onViewStateRestored(this, savedInstanceState)
    }

    private fun observeRetailer() {
        // The first access here builds the skeleton through the lazy block, and that block already
        // calls show().
        navigator.show()
        // Observing with viewLifecycleOwner ends with the view, so a recreated view registers a
        // fresh observer.
        viewModel.place.observe(viewLifecycleOwner) { place ->
            navigator.hide()
            view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.images = place?.images
        }
    }
}
