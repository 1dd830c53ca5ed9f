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
import analytics.ScreenViewEvent
import analytics.logEventWithUser
import chips.createChip
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_report.ui.viewmodel.CreateReportViewModel
import databinding.FragmentCreateReportBinding
import app.ui.image.ImageAdapter
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.photocapture.BottomSheetHost
import app.photocapture.OfflineScreenHost
import app.photocapture.PhotoCapture
import analytics.ReportState
import res.ReportId
import res.ReportLayout
import res.ReportString
import app.ui.screen.ToolbarFragment
import util.setVisible

class CreateReportFragment : BaseFragment<FragmentCreateReportBinding>(ReportLayout.fragment_create_report),
    ToolbarFragment,
    BottomSheetHost,
    PhotoCapture,
    OfflineScreenHost {

    /**
     * Fragment arguments, when present, are passed to Koin as the view model's single parameter.
     * Otherwise the parameter list is empty.
     */
    private val viewModel: CreateReportViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    override fun getViewModelDefault(): CreateReportViewModel = viewModel

    override val analyticsTracker = ReportState.ReportCreate
    private val checkedState = MutableLiveData<Boolean>(false)
    private var photoUri: Uri? = null
    private var photoCallback: ((Uri) -> Unit)? = null
    private var tempFile: File? = null
    private var isPortrait = false
    private var isCropping = false
    private var isTempKept = false
    override val titleResId = ReportString.create_report_title
    /**
     * This captures the view on first access and keeps returning that instance afterwards.
     */
    override val rootView by lazy { view }
    private val savePhotoCallback: (Uri) -> Unit = { uri ->
        viewModel.savePhoto(uri.toString())
    }

    override fun getTempFile(): File? = tempFile

    override fun setTempFile(value: File?) {
        tempFile = value
    }

    // Checks the chip of the selected building, or the first one if none matches
    private fun selectBuildingChip() {
        if (binding.chipGroupBuilding.childCount > 0) {
            // The first chip whose tag equals titleText wins. When none matches, child 0 is
            // checked. The cast to Chip throws if that child is another view type.
            val firstChild = binding.chipGroupBuilding.children
                .firstOrNull { it.tag == viewModel.titleText.value } as? Chip
                ?: binding.chipGroupBuilding.getChildAt(0) as Chip
            // Checking the chip fires the group's checked-state listener. That writes titleText,
            // and the titleText observer then rebuilds the location chips.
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

    override fun isPortrait(): Boolean = isPortrait

    override fun setPendingPick(keep: Boolean) {
        isTempKept = keep
    }

    override fun isPendingPick(): Boolean = isTempKept

    override fun setPhotoUri(value: Uri?) {
        photoUri = value
    }

    override fun getCameraLauncher(): ActivityResultLauncher<Uri?> = cameraLauncher

    override fun getPhotoUri(): Uri? = photoUri
    override fun setPortrait(value: Boolean) {
        isPortrait = value
    }

    override fun getPhotoCallback(): (Uri) -> Unit = savePhotoCallback

    override fun getPermissionLauncher(): ActivityResultLauncher<String?> = pickerLauncher

    override fun isCropping(): Boolean = isCropping

    override fun getPickCallback(): ((Uri) -> Unit)? = photoCallback

    override fun setPickCallback(value: ((Uri) -> Unit)?) {
        photoCallback = value
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result with request code 69 is handed to deliverFile along with the current temp
        // file, which may be null. The result code and data are not read, so every outcome for
        // this code takes this path.
        if (requestCode == 69) {
            deliverFile(this, getTempFile())
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen is refreshed on every resume, not only the first.
        refreshScreen(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        onViewCreatedToolbar(view)

        observeOfflineState(viewModel.loadingState, viewLifecycleOwner)

        initOfflineScreen(
            viewLifecycleOwner,
            OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS,
            OfflineScreenModuleType.REPORT,
            true,
            backButtonAction = {
                viewModel.onBackClicked()
            },
            reloadButtonAction = {
                viewModel.navigate()
            }
        )
        observeViewModel()
        setupListeners()
        setupRecyclerView()


        view.findViewById<View>(ReportId.button_photo_options).setOnClickListener { onShowSheetClicked(it) }
    }

    override fun getBottomSheetDialog(): BottomSheetDialog {
        val contentView =
            layoutInflater.inflate(
                ReportLayout.bottom_sheet_photo,
                null
            )

        val dialog =
            createBottomSheet(
                this,
                contentView
            )

        val tvTakePhoto =
            dialog.findViewById<TextView>(ReportId.text_show_photo)

        // findViewById on the dialog may return null. In that case the option has no click
        // handler.
        tvTakePhoto?.setOnClickListener {
            onPhotoButtonClicked(it)
        }

        val tvUpload =
            dialog.findViewById<TextView>(ReportId.text_delete_photo)

        tvUpload?.setOnClickListener {
            onSubmitButtonClicked(it)
        }

        return dialog
    }

    /**
     * These are property initializers so the launchers exist before onCreate. The Activity Result
     * API requires launchers to be registered that early.
     */
    private val pickerLauncher = createPickerLauncher(this)

    private val cameraLauncher = createCameraLauncher(this)

    private val reportAdapter = ImageAdapter(
        onImageClick = { image ->
            viewModel.onPhotoSelected(image)
        },
        onImageDelete = { image ->
            viewModel.onPhotoDeleted(image)
        }
    )

    private fun setupRecyclerView() {
        view?.findViewById<RecyclerView>(ReportId.recycler_photos)?.apply {
            setHasFixedSize(true)
            itemAnimator =
                androidx.recyclerview.widget.DefaultItemAnimator()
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
                // Any edit to the description clears the error. postValue applies it on the main
                // thread later, not immediately.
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
            // The collapse and scroll run 300 ms after focus is gained. Losing focus in the
            // meantime does not cancel the posted action.
            binding.scrollViewContent.postDelayed({
                view?.findViewById<AppBarLayout>(ReportId.app_bar)?.setExpanded(false)
                binding.scrollViewContent.smoothScrollTo(Int.MAX_VALUE, binding.inputDescription.x.toInt())
            }, 300L)
        }
    }

    private fun onBuildingChecked(checkedIds: MutableList<Int>) {
        // Only the first checked id is used. first() throws on an empty list, so this relies on
        // the group never reporting zero checked chips. A tag that is not a String becomes null.
        viewModel.titleText.value =
            binding.chipGroupBuilding.findViewById<Chip>(checkedIds.first())?.tag as? String
    }

    private fun onLocationChecked(checkedIds: MutableList<Int>) {
        viewModel.detailText.value =
            binding.chipGroupLocation.findViewById<Chip>(checkedIds.first())?.tag as? String
    }

    private fun onPhotoButtonClicked(view: View) {
        // The gallery opens only when an image is selected, but onGalleryOpened is called in
        // either case.
        viewModel.selectedImage?.let { image ->
            GalleryDialogFragment.show(
                this,
                childFragmentManager,
                image,
                viewModel.photosLiveData.value
            )
        }
        viewModel.onGalleryOpened()
    }

    private fun onSubmitButtonClicked(view: View) {
        viewModel.onClickDeletePhoto()
    }

    private fun onShowSheetClicked(
        view: View,
    ) {
        createPhotoBottomSheet(this).show()
    }

    private fun observeViewModel() {
        // Message state observer
        viewModel.messageState.observe(viewLifecycleOwner) { messageRes ->
            binding.inputLayoutDescription.error = messageRes?.let { getString(it) }
        }

        viewModel.photosLiveData.observe(viewLifecycleOwner) {
            reportAdapter.submitList(it)
        }

        viewModel.sites.observe(viewLifecycleOwner) { buildings ->
            updateOfflineState(buildings.isNullOrEmpty() && viewModel.sitesLocationRepository.isOffline.value == true) {
                updateOfflineState(false)
                viewModel.sitesLocationRepository.loadSites()
            }
            // Locations are cleared here too. They are rebuilt only through the titleText change
            // that selectBuildingChip triggers.
            binding.chipGroupBuilding.removeAllViews()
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
            selectBuildingChip()
        }

        // Each new title clears detailText before rebuilding, so selectLocationChip falls back to
        // the first location chip.
        viewModel.titleText.observe(viewLifecycleOwner) { title ->
            viewModel.detailText.value = null
            binding.chipGroupLocation.removeAllViews()

            // The title holds the building chip's tag and is matched against idValue. When nothing
            // matches, the location group stays empty and both location views are hidden.
            viewModel.sites.value
                ?.firstOrNull { it.idValue == title }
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

        // Every appState emission logs one screen view. Because the when is an expression over
        // AuthState, adding an enum constant fails to compile until it is mapped here.
        viewModel.appState.observe(viewLifecycleOwner) { appState ->
            firebaseAnalytics.logEventWithUser(
                ScreenViewEvent, ReportState.ReportCreate, bundleOf(
                    FirebaseAnalytics.Param.SCREEN_CLASS to when (appState.authState) {
                        AuthState.DEFAULT,
                        AuthState.ANONYMOUS,
                            -> ReportState.ReportNotLoggedIn
                        AuthState.MANUAL_VERIFICATION_WAITING -> ReportState.ReportNotVerified

                        AuthState.NOT_VERIFIED,
                        AuthState.MANUAL_VERIFICATION_REQUIRED,
                            -> ReportState.ReportNotVerified

                        AuthState.VERIFIED,
                        AuthState.SIGNED_IN,
                            -> ReportState.ReportCreate
                    }.label
                )
            )
        }
    }
}
