/*
 * Shows one content block's detail screen, with the view model built from the fragment's
 * arguments. The view model publishes three LiveData streams: gallery images, the item itself and
 * the custom link filters. The fragment renders them into the gallery, the attachment list and the
 * custom link container. The four contact cards read the item's current value on each tap, record
 * an analytics action, then copy, open or email the matching field. The lifecycle overrides also
 * pass the fragment and its view to FragmentContentHost hooks, which read the content views listed
 * below.
 */
package com.mitanix.feature_dashboard.ui.view

import android.os.Bundle
import android.view.View
import app.analytics.events.ActionEvent
import app.analytics.events.ContentBlockEvent
import app.util.openUrl
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import dashboard.AttachmentAdapter
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel
import customlink.inflateCustomLinkViews
import com.mitanix.feature_dashboard.databinding.ContentBlockDetailBinding
import app.photocapture.FragmentContentHost
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.feature_dashboard.R
import app.util.copyToClipboard
import app.util.ensureHttpPrefix
import app.util.sendEmail

class ContentBlockDetailFragment : BaseFragment<ContentBlockDetailBinding>(R.layout.content_block_detail),
    FragmentContentHost {

    // The fragment arguments, when present, are handed to the view model
    override val viewModel: ContentBlockDetailViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })
    /**
     * Reports false unconditionally, whatever the view model holds.
     */
    override fun isContentAvailable() = false
    override val analyticsScreen = ContentBlockEvent.ContentBlockDetail
    /**
     * Hands the host the same freshly looked-up list, so it is null whenever the view is gone.
     */
    override fun getContentViews() = attachmentViews

    /* ================================
       VIEW REFERENCES
    ================================= */

    // Resolved on each read from the current view; a read before the view exists returns null.
    private val attachmentViews: List<View>?
        get() = view?.let { v ->
            val galleryBody = v.findViewById<ImageGalleryView>(R.id.image_gallery)
                .findViewById<View>(R.id.imgPlaceholder)
            // Order is fixed: bottom layout, attachment list, then the gallery's placeholder
            // child, which is looked up inside the gallery view rather than from the root.
            listOf<View>(
                v.findViewById(R.id.bottomLayout),
                v.findViewById(R.id.attachmentList),
                galleryBody
            )
        }

    /* ================================
       LIFECYCLE
    ================================= */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The qualifier selects BaseFragment's implementation of the superclass call before the
        // host's own two-argument hook runs.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        onViewCreated(this, view)

        observeViewModel()
        bindClickListeners()

        // This assignment can follow observeViewModel because LiveData holds back callbacks until
        // viewLifecycleOwner reaches STARTED, so the item observer's cast finds the adapter
        // already set. Attachment taps open the URL after ensureHttpPrefix adjusts it.
        binding.attachmentList.adapter =
            AttachmentAdapter { url ->
                requireContext().openUrl(ensureHttpPrefix(url))
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before any view exists, and receives only the fragment.
        showContentAfterLayout(this)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        onViewStateRestored(this, savedInstanceState)
    }

    /* ================================
       OBSERVERS
    ================================= */

    private fun observeViewModel() {
        // Each emission replaces the gallery's whole image list; the safe call skips the update if
        // the view is absent.
        viewModel.listItems.observe(viewLifecycleOwner) { images ->
            view?.findViewById<ImageGalleryView>(R.id.image_gallery)
                ?.images = images
        }

        // A null item passes null to submitList rather than skipping the call.
        viewModel.item.observe(viewLifecycleOwner) { item ->
            (binding.attachmentList.adapter as AttachmentAdapter).submitList(item?.attachments)
        }
        // Every new filters value re-runs the inflation into the same container. Both link
        // selections and recognised hosts are routed back to the view model's customLinkListener.
        viewModel.filters.observe(viewLifecycleOwner) { filters ->
            inflateCustomLinkViews(
                fragment = this@ContentBlockDetailFragment,
                containerId = R.id.custom_link,
                links = filters,
                onClick = { link ->
                    viewModel.customLinkListener.onLinkSelected(link)
                },
                onLinkHostResolved = { host ->
                    viewModel.customLinkListener.onLinkHostRecognized(host)
                }
            )
        }
    }

    /* ================================
       CLICK HANDLERS
    ================================= */

    private fun bindClickListeners() {
        val gallryHeader = view?.findViewById<ImageGalleryView>(R.id.image_gallery)
        // The dialog receives the tapped image and whatever listItems holds at tap time, which is
        // null if nothing has been emitted yet.
        gallryHeader?.onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(
                this@ContentBlockDetailFragment,
                childFragmentManager,
                image,
                viewModel.listItems.value
            )
        }
        // Each card below is wired to the handler shown; a card missing from the layout is simply
        // left without a listener.
        view?.findViewById<MaterialCardView>(R.id.layoutCall)
            ?.setOnClickListener {
                onCopyClicked(
                    fragment = this@ContentBlockDetailFragment,
                    view = it
                )
            }
        view?.findViewById<MaterialCardView>(R.id.layoutSendMail)
            ?.setOnClickListener {
                onMailClicked(
                    fragment = this@ContentBlockDetailFragment,
                    view = it
                )
            }
        view?.findViewById<MaterialCardView>(R.id.layoutShare)
            ?.setOnClickListener {
                onShareClicked(
                    fragment = this@ContentBlockDetailFragment,
                    view = it
                )
            }
        view?.findViewById<MaterialCardView>(R.id.layoutFacebook)
            ?.setOnClickListener {
                onPhoneClicked(
                    fragment = this@ContentBlockDetailFragment,
                    view = it
                )
            }
    }

    /**
     * Copies the item's phone number to the clipboard after tracking CallTap; with no item or no
     * phone it returns before tracking.
     */
    private fun onCopyClicked(view: View, fragment: ContentBlockDetailFragment) {
        val phone = fragment.viewModel.item.value?.phoneNumber
        if (phone == null) return
        fragment.viewModel.trackAction(actionEvent = ActionEvent.CallTap)
        requireContext().copyToClipboard(phone)

    }

    /**
     * Opens the item's website with a prefixed URL after tracking OpenWeb; a null website stops
     * the call before tracking.
     */
    private fun onMailClicked(view: View, fragment: ContentBlockDetailFragment) {
        val website = fragment.viewModel.item.value?.website
        if (website == null) return
        fragment.viewModel.trackAction(actionEvent = ActionEvent.OpenWeb)
        requireContext().openUrl(ensureHttpPrefix(website))

    }

    /**
     * Starts an email to the item's address after tracking SendEmail, and returns early when the
     * address is null.
     */
    private fun onShareClicked(
        view: View,
        fragment: ContentBlockDetailFragment,
    ) {
        val email = fragment.viewModel.item.value?.email
        if (email == null) return
        fragment.viewModel.trackAction(actionEvent = ActionEvent.SendEmail)
        requireContext().sendEmail(email)

    }

    /**
     * Opens the item's facebook value as a URL after tracking OpenFacebook; nothing is tracked
     * when that value is null.
     */
    private fun onPhoneClicked(view: View, fragment: ContentBlockDetailFragment) {
        val facebook = fragment.viewModel.item.value?.facebook
        if (facebook == null) return
        fragment.viewModel.trackAction(actionEvent = ActionEvent.OpenFacebook)
        requireContext().openUrl(ensureHttpPrefix(facebook))
    }
}
