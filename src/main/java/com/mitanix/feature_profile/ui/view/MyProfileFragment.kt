/*
 * Shows the user's own profile screen. It has a one-page pager hosting EditMyProfileFragment, a
 * photo area filled from the view model, and a toolbar menu with sign-out. Photos chosen from the
 * bottom sheet, the camera or the gallery go to viewModel.changePhoto as strings. The view model's
 * photo and photoState streams then load the image back into imgUser. onViewCreated runs
 * BaseFragment's setup first, then the toolbar, pager, observers and menu in that order. Crop
 * results come back through onActivityResult, which passes tempFile on to deliverFile.
 */
package com.mitanix.feature_profile.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import profile.adapter.ProfilePagerAdapter
import app.analytics.ProfileScreens
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import com.mitanix.baseapp.ui.view.view.createCustomDialog
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel
import com.mitanix.feature_profile.databinding.FragmentMyProfileBinding
import app.ui.view.loadImage
import app.ui.view.showCircular
import app.photocapture.BottomSheetHost
import app.photocapture.PhotoCapture
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleCropResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleGalleryResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handlePhotoFile
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchCameraOrRequestPermission
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchGalleryPicker
import app.photocapture.PhotoCapture.PhotoCaptureHelper.registerPermissionLauncher
import app.photocapture.PhotoCapture.PhotoCaptureHelper.registerTakePictureLauncher
import app.ui.screen.TabPagerFragment
import app.ui.screen.ToolbarFragment
import com.mitanix.feature_profile.R
import app.ui.util.hide
import app.ui.util.show
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import com.yalantis.ucrop.UCrop

/**
 * Each PhotoCapture method here only forwards to a PhotoCaptureHelper function, passing this
 * fragment as the target.
 */
class MyProfileFragment : BaseFragment<FragmentMyProfileBinding>(R.layout.fragment_my_profile),
    TabPagerFragment, BottomSheetHost, PhotoCapture, ToolbarFragment {

    /**
     * ProgressViewModel.parameters(this) passes this fragment as a Koin parameter, and
     * ProgressHelper.isFeatureEnabled later reads this same instance.
     */
    override val viewModel: MyProfileViewModel by viewModel(parameters = ProgressViewModel.parameters(this))
    override val analyticsScreen = ProfileScreens.MyProfile
    override val isCollapsingEnabled = false
    override val titleResId: Int? = R.string.my_profile_title

    /**
     * The lazy getter runs getString only once the fragment is attached. linkedMapOf keeps
     * insertion order, so the single title maps to page 0, which matches startPage.
     */
    override val pagerAdapter: ProfilePagerAdapter by lazy {
        ProfilePagerAdapter(this, linkedMapOf(getString(R.string.edit_profile_tab) to EditMyProfileFragment::class))
    }
    /**
     * Sends each selected page index to the view model; with one page this is only ever 0.
     */
    override val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() { override fun onPageSelected(position: Int) { super.onPageSelected(position)
        viewModel.setSelectedIndex(position) } }
    /**
     * Returning null means no TabLayout is linked to the pager.
     */
    override val tabLayout: TabLayout? get() = null
    override val startPage: Int = 0
    override var isUserInputEnabled: Boolean = false
    override var tempFile: File? = null
    override fun shouldPostponeTransition() = false
    override fun setReady(isReady: Boolean) {}
    override var isTempKept: Boolean = false
    override var isCropping: Boolean = false
    override val isPortrait = true
    override var photoUri: Uri? = null
    /**
     * Both launchers are registered as field initializers, because the Activity Result API
     * requires registration before the fragment reaches CREATED.
     */
    override val permissionLauncher: ActivityResultLauncher<String> = registerPermissionLauncher(this)
    override val cameraLauncher: ActivityResultLauncher<Intent> = registerTakePictureLauncher(this)
    /**
     * Follows the same path as the bottom sheet actions: the Uri becomes a string for changePhoto.
     */
    override val pickCallback: ((Uri) -> Unit) = { viewModel.changePhoto(it.toString()) }
    override var photoCallback: ((Uri) -> Unit)? = null
    override fun onCroppedResult(fragment: Fragment, data: Intent?) = handleCropResult(fragment, data)
    /**
     * Results of a taken photo are handled by handleGalleryResult, the same helper family as
     * gallery picks.
     */
    override fun onPhotoTakenResult(fragment: Fragment, data: Intent?) = handleGalleryResult(fragment, data)
    override fun takePhoto(fragment: Fragment, isPortrait: Boolean, onPhotoTakenOrPicked: (Uri) -> Unit) =
        launchCameraOrRequestPermission(fragment, isPortrait, onPhotoTakenOrPicked)
    override fun deliverFile(fragment: Fragment, file: File?) = handlePhotoFile(fragment, file)
    override fun pickFromGallery(fragment: Fragment, onPhotoTakenOrPicked: (Uri) -> Unit) = launchGalleryPicker(fragment, onPhotoTakenOrPicked)
    /**
     * The pending-pick flag is stored in isTempKept, not in a separate field.
     */
    override fun setPendingPick(value: Boolean) { isTempKept = value }
    override val pager: ViewPager2 get() = binding.viewPager
    /**
     * Returns true only for sign-out, so every other item is left to other menu providers.
     * Confirming calls signOut and then dismisses; cancelling only dismisses, and both allow a
     * null dialog.
     */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) { menuInflater.inflate(R.menu.my_profile, menu) }
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            if (menuItem.itemId == R.id.menu_sign_out) {
                requireActivity().createCustomDialog(getString(R.string.sign_out_title), getString(R.string.sign_out_message), true,
                    positive = Triple(getString(R.string.sign_out_confirm), R.drawable.ic_confirm, { viewModel.signOut(); it?.dismiss() }),
                    negative = Triple(getString(R.string.sign_out_cancel), R.drawable.ic_cancel, { it?.dismiss() }), ).show()
                return true
            }
            return false
        }
    }
    /**
     * Every read of this property inflates a new layout and builds a new sheet, so the listeners
     * are attached again each time. The btn_camera click starts the camera through takePhoto, and
     * btn_gallery opens the picker through pickFromGallery.
     */
    override val bottomSheetDialog: BottomSheetDialog get() { val v = layoutInflater.inflate(R.layout.bottom_sheet_photo, null)
        return createBottomSheet(v).apply {
            findViewById<TextView>(R.id.btn_camera)?.setOnClickListener { onGalleryClick() }
            findViewById<TextView>(R.id.btn_gallery)?.setOnClickListener { onCaptureClick() }
            findViewById<TextView>(R.id.btn_avatar_options)?.setOnClickListener { onAvatarOptionsClick() }
        } }
    /**
     * The toolbar hook runs again on every resume, not only on first creation.
     */
    override fun onResume() { super.onResume(); onResumeToolbar() }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The qualified super call picks BaseFragment's onViewCreated from among the supertypes,
        // so the binding is ready before the later steps run.
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        onViewCreatedToolbar(view)
        bindVisibility(viewModel.loadingState, viewLifecycleOwner)
        onViewCreatedPager(savedInstanceState)
        observeViewModel()
        // Tied to viewLifecycleOwner at RESUMED, so the menu is shown only while the view is
        // resumed and is removed when the view is destroyed.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // When the feature flag is on, the dialog frame replaces the rounded frame and the card
        // corners are set to square.
        if (ProgressViewModel.ProgressHelper.isFeatureEnabled(viewModel)) {
            binding.roundedCornerFrameLayout.hide()
            binding.dialogFrameLayout.show()
            binding.cardImage.radius = 0f
        }
        // Tapping the image and tapping the take-picture text both only trigger showLoading.
        binding.imgUser.setOnClickListener { onImageClick() }
        binding.txtTakePicture.setOnClickListener { onTakePictureClick() }
        showCircular(binding.txtTakePicture)
    }
    private fun observeViewModel() {
        viewModel.photo.observe(viewLifecycleOwner) { image ->
            binding.imgUser.loadImage(image, ImageCropModes.RESIZE, 4f, 4f, ImagePlaceholderType.PHOTO to binding.imgPlaceholder)
        }
        viewModel.photoState.observe(viewLifecycleOwner) { image ->
            binding.imgUser.loadImage(image, ImageCropModes.RESIZE, 4f, 4f, ImagePlaceholderType.PHOTO to binding.imgPlaceholder)
        }
        // Any appState change invalidates the options menu, so onCreateMenu inflates it again.
        viewModel.appState.observe(viewLifecycleOwner) { requireActivity().invalidateOptionsMenu() }
    }
    /**
     * Passes isPortrait as true explicitly instead of reading the isPortrait field.
     */
    private fun onGalleryClick() { takePhoto(this, true) { viewModel.changePhoto(it.toString()) } }
    private fun onCaptureClick() { pickFromGallery(this) { viewModel.changePhoto(it.toString()) } }
    private fun onAvatarOptionsClick() {
        // The dialog has no message; confirm calls viewModel.retry and cancel does nothing. The
        // -111 argument is passed through unchanged.
        requireActivity().createDialog(getString(R.string.avatar_options_title), null, true, -111,
            Triple(getString(R.string.avatar_options_confirm), R.drawable.ic_confirm, { viewModel.retry() }),
            Triple(getString(R.string.avatar_options_cancel), R.drawable.ic_cancel, {})
        ).show()
    }
    private fun onImageClick() { viewModel.showLoading() }
    private fun onTakePictureClick() { viewModel.showLoading() }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful request code 69 hands tempFile, which may be null, to deliverFile; a
        // cancelled crop delivers nothing. Every other code goes to the default handling.
        if (requestCode == UCrop.REQUEST_CROP) { if (resultCode == android.app.Activity.RESULT_OK) deliverFile(this@MyProfileFragment, tempFile) }
        else super.onActivityResult(requestCode, resultCode, data)
    }
}
