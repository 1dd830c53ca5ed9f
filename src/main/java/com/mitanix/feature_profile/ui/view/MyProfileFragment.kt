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
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import profile.adapter.ProfilePagerAdapter
import app.analytics.AnalyticsScreen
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
import databinding.LogDispatcher
import extensions.loadImage
import extensions.showCircular
import app.photocapture.BottomSheetHost
import app.photocapture.PhotoCapture
import app.ui.screen.TabPagerFragment
import app.ui.screen.ToolbarFragment
import ui.R
import visibility.hide
import visibility.show
import java.io.File

class MyProfileFragment : BaseFragment<LogDispatcher>(R.layout.fragment_my_profile),
    TabPagerFragment, BottomSheetHost, PhotoCapture, ToolbarFragment {

    override val viewModel: MyProfileViewModel by ProgressViewModel.viewModel()
    override val navigationConfig = AnalyticsScreen.MyProfile

    override val pagerAdapter: ProfilePagerAdapter by lazy {
        // linkedMapOf keeps insertion order, which sets the tab order. It currently holds one
        // page.
        ProfilePagerAdapter(this, linkedMapOf(getString(R.string.edit_profile_tab) to EditMyProfileFragment::class))
    }
    override val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() { override fun onPageSelected(position: Int) { super.onPageSelected(position)
        viewModel.setSelectedIndex(position) } }
    override val tabLayout: TabLayout? get() = null
    override val startPage: Int = 0
    /**
     * Swiping is off, so pages change only from code.
     */
    override var isUserInputEnabled: Boolean = false
    override var tempFile: File? = null
    override var shouldPostponeTransition: Boolean = false
    override var isTempKept: Boolean = false
    override val isCropping: Boolean = false
    override var photoUri: Uri? = null
    /**
     * Both launchers are created during construction, before any lifecycle callback runs.
     */
    override val permissionLauncher: ActivityResultLauncher<*> = createCameraLauncher(this)
    override val galleryLauncher: ActivityResultLauncher<*> = createGalleryLauncher(this)
    override val pendingPickCallback: ((Uri) -> Unit)? = null
    override var pendingResultCallback: ((Uri) -> Unit)? = null
    override val pager: ViewPager2 get() = binding.viewPager
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) { menuInflater.inflate(R.menu.my_profile, menu) }
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            // Returns true only for sign out, consuming that item. Other items return false and
            // stay available to other handlers.
            if (menuItem.itemId == R.id.menu_sign_out) {
                // Sign out runs only from the confirm button. Both buttons dismiss the dialog
                // through a nullable reference.
                requireActivity().createCustomDialog(getString(R.string.sign_out_title), getString(R.string.sign_out_message), true,
                    endButton = Triple(getString(R.string.sign_out_confirm), R.color.dialog_confirm, { viewModel.signOut(); it?.dismiss() }),
                    startButton = Triple(getString(R.string.sign_out_cancel), R.color.dialog_cancel, { it?.dismiss() }), ).display()
                return true
            }
            return false
        }
    }
    /**
     * Each read builds a new sheet from a freshly inflated layout, so the click listeners below
     * are attached again every time.
     */
    override val bottomSheetDialog: BottomSheetDialog get() { val v = layoutInflater.inflate(R.layout.bottom_sheet_photo, null)
        return createBottomSheet(this@MyProfileFragment, v).apply {
            findViewById<TextView>(R.id.btn_camera)?.setOnClickListener { onGalleryClick() }
            findViewById<TextView>(R.id.btn_gallery)?.setOnClickListener { onCaptureClick() }
            findViewById<TextView>(R.id.btn_avatar_options)?.setOnClickListener { onAvatarOptionsClick() }
        } }
    override fun onResume() { super.onResume(); onFragmentResumed(this) }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreatedToolbar(this@MyProfileFragment, view)
        viewModel.loadingState.observeUiState(viewLifecycleOwner)
        restoreState(this, savedInstanceState)
        observeViewModel()
        // Tying the provider to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view never stacks a second copy of the menu. It is shown only while RESUMED.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
        // When a refresh is needed, the dialog frame replaces the rounded frame and the card
        // corners are flattened to 0.
        if (viewModel.needsRefresh) {
            binding.roundedCornerFrameLayout.hide()
            binding.dialogFrameLayout.show()
            binding.cardImage.radius = 0f
        }
        binding.imgUser.setOnClickListener { onImageClick() }
        binding.txtTakePicture.setOnClickListener { onTakePictureClick() }
        binding.txtTakePicture.showCircular()
    }
    private fun observeViewModel() {
        // photo and photoState draw into the same view with identical settings, so whichever emits
        // last is shown.
        viewModel.photo.observe(viewLifecycleOwner) { image ->
            binding.imgUser.loadImage(image, ImageCropModes.RESIZE, 4f, 4f, ImagePlaceholderType.PHOTO to binding.imgPlaceholder)
        }
        viewModel.photoState.observe(viewLifecycleOwner) { image ->
            binding.imgUser.loadImage(image, ImageCropModes.RESIZE, 4f, 4f, ImagePlaceholderType.PHOTO to binding.imgPlaceholder)
        }
        // Any appState emission invalidates the options menu, so onCreateMenu inflates it again.
        viewModel.appState.observe(viewLifecycleOwner) { requireActivity().invalidateOptionsMenu() }
    }
    private fun onGalleryClick() { takePhoto(this, true) { viewModel.changePhoto(it.toString()) } }
    private fun onCaptureClick() { pickFromGallery(this) { viewModel.changePhoto(it.toString()) } }
    private fun onAvatarOptionsClick() {
        requireActivity().createDialog(getString(R.string.avatar_options_title), null, true, -111,
            Triple(getString(R.string.avatar_options_confirm), R.color.dialog_confirm, { viewModel.retry() }),
            Triple(getString(R.string.avatar_options_cancel), R.color.dialog_cancel, {})
        ).display()
    }
    /**
     * The image and the take-picture text both start the same flow.
     */
    private fun onImageClick() { viewModel.start() }
    private fun onTakePictureClick() { viewModel.start() }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 69 hands tempFile, which may be null, to deliverFile. Every other code goes
        // to the default handling.
        if (requestCode == 69) deliverFile(this@MyProfileFragment, tempFile)
        else super.onActivityResult(requestCode, resultCode, data)
    }
}
