/*
 * Shows one canteen's detail screen: a Koin view model built from the navigation arguments feeds
 * LiveData that this fragment renders into opening hours, an image gallery, a lunch menu, action
 * buttons and custom links. Setup runs in onViewCreated, which wires listeners first and then
 * starts observing, so each observer finds the lunch menu view already initialized. Taps on the
 * share, website and directions cards read the latest canteen detail and pass its phone, url or
 * location to context helpers. Adding a lunch menu photo goes through the PhotoCapture members,
 * which this class implements by delegating to PhotoCaptureHelper and by holding the temp file,
 * URI and callback state.
 */
package com.mitanix.feature_canteen.ui.view

import com.mitanix.component_canteen.ui.view.CanteenAction
import com.mitanix.component_canteen.ui.view.CanteenScreen
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import canteen.Canteen
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel
import androidx.fragment.app.Fragment
import customlink.inflateCustomLinkViews
import databinding.FragmentCanteenDetailBinding
import app.photocapture.FragmentContentHost
import app.photocapture.PhotoCapture
import app.photocapture.PhotoCapture.PhotoCaptureHelper.createGalleryBottomSheetDialog
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleCropResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleGalleryResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handlePhotoFile
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchCameraOrRequestPermission
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchGalleryPicker
import app.photocapture.PhotoCapture.PhotoCaptureHelper.registerPermissionLauncher
import app.photocapture.PhotoCapture.PhotoCaptureHelper.registerTakePictureLauncher
import app.util.openUrl
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import com.mitanix.feature_canteen.R
import app.util.copyToClipboard
import app.util.openAddress
import app.ui.util.setVisible
import com.yalantis.ucrop.UCrop

/**
 * Extends BaseFragment and implements two interfaces, so the lifecycle overrides below call
 * super<BaseFragment> explicitly and then the interfaces' own overloads.
 */
class CanteenDetailFragment :
    BaseFragment<FragmentCanteenDetailBinding>(
        R.layout.fragment_canteen_detail
    ),
    PhotoCapture, FragmentContentHost {

    override val viewModel: CanteenDetailViewModel by viewModel(parameters = {
        // Nav args are forwarded as parameters; without args no parameters are passed.
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    })

    override val analyticsScreen = CanteenScreen.Detail

    override fun isContentAvailable() = false

    override fun getContentViews() = onContentViewVisible

    // Resolved on each access from the current view.
    private val onContentViewVisible: List<View>?
        get() = run {
        // The list is computed on every read, so a read before the view exists returns
        // null.
        this.view?.let {
            // The gallery contributes its inner viewPager rather than itself; contentRoot comes
            // from the binding, the other three from id lookups on the view.
            listOf(
                it.findViewById<View>(R.id.headerContainer),
                binding.contentRoot,
                it.findViewById<ImageGalleryView>(R.id.imageGallery).findViewById<View>(R.id.viewPager),
                it.findViewById<View>(R.id.footerContainer),
            )
        }
    }

    override var tempFile: File? = null

    override var photoUri: Uri? = null

    private var pendingPick: Boolean = false

    override fun setPendingPick(value: Boolean) { pendingPick = value }

    override var photoCallback: ((Uri) -> Unit)? = null

    override var pickCallback: ((Uri) -> Unit)? = null

    override var isCropping: Boolean = false

    override val isPortrait = false

    override val isTempKept = false

    /**
     * Property initializers run while the fragment is constructed, so both launchers are
     * registered before onCreate.
     */
    override val cameraLauncher = registerTakePictureLauncher(this)

    override val permissionLauncher = registerPermissionLauncher(this)

    /**
     * Each of these overrides passes its arguments unchanged to the PhotoCaptureHelper function of
     * the matching role.
     */
    override fun onCroppedResult(fragment: Fragment, data: Intent?) = handleCropResult(fragment, data)
    override fun onPhotoTakenResult(fragment: Fragment, data: Intent?) = handleGalleryResult(fragment, data)
    override fun takePhoto(fragment: Fragment, isPortrait: Boolean, onPhotoTakenOrPicked: (Uri) -> Unit) =
        launchCameraOrRequestPermission(fragment, isPortrait, onPhotoTakenOrPicked)
    override fun deliverFile(fragment: Fragment, file: File?) = handlePhotoFile(fragment, file)
    override fun pickFromGallery(fragment: Fragment, onPhotoTakenOrPicked: (Uri) -> Unit) = launchGalleryPicker(fragment, onPhotoTakenOrPicked)

    private fun renderCanteen(canteen: Canteen) {
        // Hours that have only an opening or only a closing time are skipped.
        val hours = canteen.opening_hours?.filter { (it.from == null) == (it.to == null) }
        hours?.forEach { time ->
            val row = layoutInflater.inflate(R.layout.item_business_hour, null)
            val title = row.findViewById<TextView>(R.id.txtDay)
            val value = row.findViewById<TextView>(R.id.txtHours)
            // When day is null the title keeps whatever text the row layout defines.
            time.day?.let { title.text = it }
            value.text = time.formatTime(row.context)
            // is_today is nullable, so null counts as not today and keeps the default style.
            if (time.is_today == true) {
                val style = R.style.TextAppearance_BusinessHourToday
                title.setTextAppearance(style)
                value.setTextAppearance(style)
            }
            binding.businessHoursList.addView(row)
        }

        // Rows with both times null are still drawn above but do not count here; a list holding
        // only such an entry gives hasHours false and hides the whole section, timezone note
        // included.
        val hasHours = hours?.any { it.from != null && it.to != null } == true
        binding.mainLayoutBusinessHours.setVisible(hasHours)
        binding.txtDifferentTimezone.setVisible(hasHours)
    }

    private fun setupLunchMenu() {
        // Show more toggles the item in the view model, then redraws from the current image list
        // and selectedItemId. Add photo looks up the menu by id in the current list and stores a
        // photoCallback that adds the received URI, as a string, to that menu.
        binding.lunchMenuView.initialize(
            onClickShowMoreListener = { id ->
                viewModel.toggleSelectedItem(id)
                binding.lunchMenuView.showLunchMenu(
                    viewModel.lunchMenuImages.value,
                    viewModel.selectedItemId,
                )
            },
            onClickPhotoListener = { lunchMenu, image ->
                GalleryDialogFragment.show(this, childFragmentManager, image, lunchMenu.images)
            },
            onClickAddPhotoListener = { id ->
                val lunchMenu = viewModel.lunchMenuImages.value!!.first { it.id == id }
                createGalleryBottomSheetDialog(this).show()
                photoCallback = { uri ->
                    viewModel.addLunchMenuPhoto(lunchMenu, uri.toString())
                }
            },
            onClickRedirectToCanteenDetail = {
            },
            onClickShowWebView = {
                viewModel.openWebView(it)
            },
        )

        // Detail image strip tap → open Gallery viewer.
        this.view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.onImageClickListener = { image, _ ->
            GalleryDialogFragment.show(this, childFragmentManager, image, viewModel.lunchMenuDetail.value?.images)
        }

        // Listeners are attached only if the cards exist in the current view; before the view
        // exists nothing is wired.
        this.view?.findViewById<MaterialCardView>(R.id.cardShare)?.setOnClickListener { onShareClicked(it) }
        this.view?.findViewById<MaterialCardView>(R.id.cardWebsite)?.setOnClickListener { onOpenLinkClicked(it) }
        this.view?.findViewById<MaterialCardView>(R.id.cardDirections)?.setOnClickListener { onDirectionsClicked(it) }
    }

    /**
     * The Phone action is tracked even when there is no phone; the number is copied to the
     * clipboard only if present.
     */
    private fun onShareClicked(v: View) {
        viewModel.trackAction(CanteenAction.Phone)
        val shareUrl = viewModel.lunchMenuDetail.value?.phone
        if (shareUrl != null) {
            requireContext().copyToClipboard(shareUrl)
        }
    }

    /**
     * Same pattern as share: the Link action is always tracked, the url is opened only if not
     * null.
     */
    private fun onOpenLinkClicked(v: View) {
        viewModel.trackAction(CanteenAction.Link)
        val websiteUrl = viewModel.lunchMenuDetail.value?.url
        if (websiteUrl != null) {
            requireContext().openUrl(websiteUrl)
        }
    }

    /**
     * Unlike share and website, no action is tracked here.
     */
    private fun onDirectionsClicked(v: View) {
        val address = viewModel.lunchMenuDetail.value?.location
        if (address != null) {
            requireContext().openAddress(address)
        }
    }

    private fun observeViewModel() {
        // A null detail clears the canteen id and gallery images but leaves previously rendered
        // hours in place.
        viewModel.lunchMenuDetail.observe(viewLifecycleOwner) { lunchMenu ->
            binding.lunchMenuView.canteenId = lunchMenu?.id
            this.view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.images = lunchMenu?.images

            // Set information
            lunchMenu?.let {
                renderCanteen(it)
            }

            val actionPrimaryUrl = lunchMenu?.link_orders
            val actionSecondaryUrl = lunchMenu?.link_table_reservation
            val actionShareUrl =
                lunchMenu?.phone
            binding.lunchMenuView.updateActionButtons(
                linkOrders = actionPrimaryUrl,
                linkTableReservation = actionSecondaryUrl,
                phone = actionShareUrl,
            )

            // Resolve the chip label based on which action URL is present
            val (chipLabelRes, _, showChip) = when {
                // The order below sets priority: with a blank link_orders and phone "123", the
                // first case fails and the chip shows the share label; with both blank it is
                // hidden. The color in each Triple is discarded.
                !actionPrimaryUrl.isNullOrBlank() -> Triple(
                    R.string.canteen_primary_action,
                    R.color.chip_highlight,
                    true,
                )
                !actionShareUrl.isNullOrBlank() -> Triple(
                    R.string.canteen_share,
                    R.color.chip_default,
                    true,
                )
                else -> Triple(null, R.color.chip_default, false)
            }

            // Apply resolved chip state
            this.view?.findViewById<TextView>(R.id.txtActionChip)?.let { chip ->
                chip.setVisible(showChip)
                // The label is replaced only when one was chosen, so a hidden chip keeps its
                // previous text.
                chipLabelRes?.let {
                    chip.setText(it)
                }
            }
        }

        // toggle upload in progress
        viewModel.uploadState.observe(viewLifecycleOwner) {
            // Whatever uploadState last emitted is passed straight to the lunch menu view's upload
            // indicator.
            binding.lunchMenuView.uploadingImages = it
        }

        // Each new list redraws the menu with the current selection, and an empty list hides the
        // menu view.
        viewModel.lunchMenuImages.observe(viewLifecycleOwner) {
            binding.lunchMenuView.showLunchMenu(it, viewModel.selectedItemId)
            binding.lunchMenuView.setVisible(it.isNotEmpty())
        }

        // Subscribe custom links
        viewModel.customLinkFilters.observe(viewLifecycleOwner) { customLinkFilters ->
            inflateCustomLinkViews(
                this,
                R.id.customLinksContainer,
                customLinkFilters,
                { viewModel.navigator.openLink(it) },
                { viewModel.navigator.handleLink(it) },
            )
        }
    }

    /**
     * Any other request code goes to the default handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 69: hand the temporary photo file over to the photo handler.
        if (requestCode == UCrop.REQUEST_CROP) {
            deliverFile(this, tempFile)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, when getContentViews still returns null.
        showContentAfterLayout(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupLunchMenu must come before observeViewModel because LiveData delivers any current
        // value to a new observer at once, and those observers call into the lunch menu view.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        // Calls the two-argument overload from the implemented interfaces after the base class has
        // handled the view.
        onViewCreated(this, view)
        setupLunchMenu()
        observeViewModel()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        // The interface overload runs after the base class has restored its own state.
        onViewStateRestored(this, savedInstanceState)
    }
}
