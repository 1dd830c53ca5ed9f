/*
 * Runs a report-creation screen where the user picks a building chip, then a location chip
 * belonging to that building, types a description and attaches photos from the camera or the
 * gallery, with optional cropping. Chip taps write the chip's tag into the view model's titleText
 * or detailText. Observers on sites and titleText rebuild the chip groups, so picking a building
 * clears the location and regenerates its chips. Photo capture goes through the PhotoCapture
 * helper functions, with this fragment supplying the launchers, the dialog and the mutable capture
 * state they declare. An offline screen and an analytics screen-view event are driven from view
 * model LiveData.
 */
package com.mitanix.feature_report.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvent
import app.analytics.logEventWithUser
import app.ui.view.createChip
import com.google.android.material.appbar.AppBarLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.feature_report.R
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import com.mitanix.feature_report.databinding.FragmentCreateReportBinding
import app.ui.image.ImageAdapter
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.photocapture.BottomSheetHost
import app.photocapture.OfflineScreenHost
import app.photocapture.PhotoCapture
import app.photocapture.PhotoCapture.PhotoCaptureHelper.createGalleryBottomSheetDialog
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleCropResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleGalleryResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handlePhotoFile
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchCameraOrRequestPermission
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchGalleryPicker
import app.photocapture.PhotoCapture.PhotoCaptureHelper.registerPermissionLauncher
import app.photocapture.PhotoCapture.PhotoCaptureHelper.registerTakePictureLauncher
import analytics.ReportState
import app.ui.screen.ToolbarFragment
import app.ui.util.setVisible
import com.yalantis.ucrop.UCrop

class CreateReportFragment : BaseFragment<FragmentCreateReportBinding>(R.layout.fragment_create_report),
    ToolbarFragment,
    BottomSheetHost,
    PhotoCapture,
    OfflineScreenHost {

    /**
     * Koin builds the view model with the fragment's arguments Bundle as its one parameter when
     * arguments exist, and with an empty parameter list otherwise.
     */
    override val viewModel: CreateReportViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    override val analyticsScreen = ReportState.Create
    private val checkedState = MutableLiveData<Boolean>(false)
    override var photoUri: Uri? = null
    override var photoCallback: ((Uri) -> Unit)? = null
    override var tempFile: File? = null
    override val isPortrait = false
    override var isCropping = false
    override var isTempKept = false
    override val titleResId = R.string.create_report_title
    /**
     * This returns the fragment's current view on each access.
     */
    override val rootView: View? get() = view
    /**
     * The view model receives the Uri's string form, not the Uri itself; the same lambda is
     * exposed as pickCallback.
     */
    private val savePhotoCallback: (Uri) -> Unit = { uri ->
        viewModel.addPhoto(uri.toString())
    }

    // Checks the chip of the selected building, or the first one if none matches
    private fun selectBuildingChip() {
        if (binding.chipGroupBuilding.childCount > 0) {
            // A chip matches when its tag equals titleText. Checking it lets the group listener
            // from setupListeners write that tag back, so with titleText null the first chip is
            // checked and its tag becomes titleText.
            val firstChild = binding.chipGroupBuilding.children
                .firstOrNull { it.tag == viewModel.titleText.value } as? Chip
                ?: binding.chipGroupBuilding.getChildAt(0) as Chip
            firstChild.isChecked = true
        }
    }

    // Checks the chip of the selected location, or the first one if none matches
    private fun selectLocationChip() {
        if (binding.chipGroupLocation.childCount > 0) {
            val firstChild = binding.chipGroupLocation.children
                .firstOrNull { it.tag == viewModel.detailText.value } as? Chip
                ?: binding.chipGroupLocation.getChildAt(0) as Chip
            firstChild.isChecked = true
        }
    }

    /**
     * The pending-pick flag is stored in isTempKept; no other field of this fragment is touched.
     */
    override fun setPendingPick(value: Boolean) {
        isTempKept = value
    }

    override val pickCallback: ((Uri) -> Unit) get() = savePhotoCallback

    override fun onCroppedResult(fragment: Fragment, data: Intent?) = handleCropResult(fragment, data)

    override fun onPhotoTakenResult(fragment: Fragment, data: Intent?) = handleGalleryResult(fragment, data)

    override fun takePhoto(fragment: Fragment, isPortrait: Boolean, onPhotoTakenOrPicked: (Uri) -> Unit) =
        launchCameraOrRequestPermission(fragment, isPortrait, onPhotoTakenOrPicked)

    override fun deliverFile(fragment: Fragment, file: File?) = handlePhotoFile(fragment, file)

    override fun pickFromGallery(fragment: Fragment, onPhotoTakenOrPicked: (Uri) -> Unit) = launchGalleryPicker(fragment, onPhotoTakenOrPicked)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful result with request code 69 is handed to deliverFile along with the current
        // temp file, which may be null; a cancelled crop delivers nothing. The data is not read.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == android.app.Activity.RESULT_OK) deliverFile(this, tempFile)
        } else {
            // Results with any other request code go to the base fragment's handling unchanged.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // The toolbar hook runs after super.onResume on every resume, not only the first.
        onResumeToolbar()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(view)

        // The loading indicator's visibility follows loadingState for the lifetime of this view.
        bindVisibility(viewModel.loadingState, viewLifecycleOwner)

        // The offline screen's offline button routes to onBackClicked, and its retry action calls
        // navigate.
        initOfflineScreen(
            viewLifecycleOwner,
            OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS,
            OfflineScreenModuleType.REPORT,
            true,
            onOfflineClick = {
                viewModel.onBackClicked()
            },
            onRetryAction = {
                viewModel.navigate()
            }
        )
        observeViewModel()
        setupListeners()
        setupRecyclerView()


        // The photo options button opens a bottom sheet built by createGalleryBottomSheetDialog,
        // not the bottomSheetDialog property below.
        view.findViewById<View>(R.id.button_photo_options).setOnClickListener { onShowSheetClicked(it) }
    }

    /**
     * Each read of this property inflates a new layout and builds a new dialog with fresh
     * listeners, so callers must keep the returned instance to show or dismiss the same sheet.
     */
    override val bottomSheetDialog: BottomSheetDialog get() {
        val contentView =
            layoutInflater.inflate(
                R.layout.bottom_sheet_report_photo,
                null
            )

        val dialog =
            createBottomSheet(
                contentView
            )

        // findViewById on the dialog returns null when the view is absent, and the safe call then
        // leaves it without a click listener.
        val tvTakePhoto =
            dialog.findViewById<TextView>(R.id.text_show_photo)

        tvTakePhoto?.setOnClickListener {
            onPhotoButtonClicked(it)
        }

        val tvUpload =
            dialog.findViewById<TextView>(R.id.text_delete_photo)

        tvUpload?.setOnClickListener {
            onSubmitButtonClicked(it)
        }

        return dialog
    }

    /**
     * Both launchers are registered in property initializers during construction, which meets the
     * Activity Result API rule that registration happens before the fragment is created.
     */
    override val permissionLauncher = registerPermissionLauncher(this)

    override val cameraLauncher = registerTakePictureLauncher(this)

    /**
     * Tapping an image selects it in the view model; its remove control deletes that exact image.
     */
    private val reportAdapter = ImageAdapter(
        onItemClick = { image ->
            viewModel.selectPhoto(image)
        },
        onRemoveClick = { image ->
            viewModel.onClickDeletePhoto(image)
        }
    )

    private fun setupRecyclerView() {
        view?.findViewById<RecyclerView>(R.id.recycler_photos)?.apply {
            setHasFixedSize(true)
            itemAnimator =
                androidx.recyclerview.widget.DefaultItemAnimator()
            // The adapter is created once with the fragment, so it outlives any single view and is
            // re-attached whenever the view is rebuilt.
            adapter = reportAdapter
        }
    }

    private fun setupListeners() {
        binding.chipGroupBuilding.setOnCheckedStateChangeListener { _, checkedIds ->
            onBuildingChecked(checkedIds)
        }

        binding.chipGroupLocation.setOnCheckedStateChangeListener { _, checkedIds ->
            onLocationChecked(checkedIds)
        }

        binding.inputDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
                // Any edit clears the description error; postValue applies it asynchronously, and
                // the messageState observer then sets the field's error to null.
                viewModel.messageState.postValue(null)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.inputDescription.setOnFocusChangeListener { _, hasFocus ->
            onDescriptionFocusChanged(hasFocus)
        }
    }

    private fun onDescriptionFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // After 300 ms the app bar collapses and the scroll view moves to the bottom. Passing
            // Int.MAX_VALUE as y is clamped to the furthest scrollable position.
            binding.scrollViewContent.postDelayed({
                view?.findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(false)
                binding.scrollViewContent.smoothScrollTo(binding.inputDescription.x.toInt(), Int.MAX_VALUE)
            }, 300L)
        }
    }

    private fun onBuildingChecked(checkedIds: MutableList<Int>) {
        // The first checked id finds the chip, and its tag is stored only if it is a String,
        // otherwise null. Writing titleText triggers the titleText observer, which rebuilds the
        // location chips.
        viewModel.titleText.value =
            binding.chipGroupBuilding.findViewById<Chip>(checkedIds.first())?.tag as? String
    }

    private fun onLocationChecked(checkedIds: MutableList<Int>) {
        viewModel.detailText.value =
            binding.chipGroupLocation.findViewById<Chip>(checkedIds.first())?.tag as? String
    }

    /**
     * The gallery dialog opens on the current photo with the full photo list. The selection is
     * then cleared whether or not a photo was shown.
     */
    private fun onPhotoButtonClicked(view: View) {
        viewModel.getCurrentPhoto()?.let { image ->
            GalleryDialogFragment.show(
                this,
                childFragmentManager,
                image,
                viewModel.getPhotosLiveData().value
            )
        }
        viewModel.clearSelectedPhoto()
    }

    private fun onSubmitButtonClicked(view: View) {
        // Unlike the adapter's remove callback, this deletes without naming an image, leaving the
        // choice to the view model.
        viewModel.onClickDeletePhoto()
    }

    private fun onShowSheetClicked(
        view: View,
    ) {
        // A new dialog is created on every tap.
        createGalleryBottomSheetDialog(this).show()
    }

    private fun observeViewModel() {
        // Message state observer
        viewModel.messageState.observe(viewLifecycleOwner) { messageRes ->
            binding.inputLayoutDescription.error = messageRes?.let { getString(it) }
        }

        viewModel.getPhotosLiveData().observe(viewLifecycleOwner) {
            reportAdapter.submitList(it)
        }

        // The offline state is shown only when the site list is null or empty and the repository
        // reports loading as false. The retry hides it and calls refresh.
        viewModel.sites.observe(viewLifecycleOwner) { buildings ->
            updateOfflineState(buildings.isNullOrEmpty() && viewModel.sitesLocationRepository.loading.value == false) {
                updateOfflineState(false)
                viewModel.sitesLocationRepository.refresh()
            }
            binding.chipGroupBuilding.removeAllViews()
            // Location chips are cleared too, since they belong to a building that may no longer
            // exist in the new list.
            binding.chipGroupLocation.removeAllViews()

            buildings?.forEach { building ->
                binding.chipGroupBuilding.addView(
                    createChip(
                        requireContext(),
                        building.id,
                        building.name,
                    )
                )
            }
            // Runs after the chips are added, so a previously chosen building stays checked when
            // its tag is still present.
            selectBuildingChip()
        }

        viewModel.titleText.observe(viewLifecycleOwner) { title ->
            viewModel.detailText.value = null
            binding.chipGroupLocation.removeAllViews()

            // For example, title "b2" matches the site whose id is "b2", and each of its locations
            // becomes a chip. With no match no chips are added, and the label and group are hidden
            // below.
            viewModel.sites.value
                ?.firstOrNull { it.id == title }
                ?.locations
                ?.forEach { location ->
                    binding.chipGroupLocation.addView(
                        createChip(
                            requireContext(),
                            location.id,
                            location.name,
                        )
                    )
                }

            selectLocationChip()
            binding.txtLocation.setVisible(
                binding.chipGroupLocation.childCount > 0
            )
            binding.chipGroupLocation.setVisible(binding.chipGroupLocation.childCount > 0)

        }

        // Each appState emission logs a screen view, including the one delivered again when a new
        // view re-subscribes. The auth state is mapped to a screen name sent as SCREEN_CLASS:
        // null, DEFAULT and ANONYMOUS give NotLoggedIn; the three waiting, unverified or required
        // states give NotVerified; VERIFIED and SIGNED_IN give Create.
        viewModel.appState.observe(viewLifecycleOwner) { appState ->
            analytics.logEventWithUser(
                AnalyticsEvent.ScreenView, ReportState.Create, bundleOf(
                    FirebaseAnalytics.Param.SCREEN_CLASS to when (appState?.authState) {
                        null,
                        AuthState.DEFAULT,
                        AuthState.ANONYMOUS,
                            -> ReportState.NotLoggedIn
                        AuthState.MANUAL_VERIFICATION_WAITING -> ReportState.NotVerified

                        AuthState.NOT_VERIFIED,
                        AuthState.MANUAL_VERIFICATION_REQUIRED,
                            -> ReportState.NotVerified

                        AuthState.VERIFIED,
                        AuthState.SIGNED_IN,
                            -> ReportState.Create
                    }.screenName
                )
            )
        }
    }
}
