/*
 * Runs the screen for creating or editing a forum item: title and content inputs, a POST or MARKET
 * type dropdown, a photo list and a publish button. The view model is built from the fragment
 * arguments, receives every user action, and drives the screen back through LiveData for field
 * errors, photos, the item type and loading state. Photo capture and picking are handled by the
 * PhotoCaptureHelper functions, which use the launchers, temp file and callbacks this fragment
 * holds as PhotoCapture members. A finished crop comes back through onActivityResult, which passes
 * the temp file on. Create or edit mode depends on whether the "forumItemId" argument is 0.
 */
package com.mitanix.feature_forum.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createBottomSheet
import androidx.fragment.app.Fragment
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import app.forum.ForumScreen
import com.mitanix.feature_forum.databinding.CreateEditForumItemBinding
import app.ui.util.setVisible
import app.ui.image.ImageAdapter
import app.photocapture.BottomSheetHost
import app.photocapture.PhotoCapture
import app.photocapture.PhotoCapture.PhotoCaptureHelper.createGalleryBottomSheetDialog
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleCropResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handleGalleryResult
import app.photocapture.PhotoCapture.PhotoCaptureHelper.handlePhotoFile
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchCameraOrRequestPermission
import app.photocapture.PhotoCapture.PhotoCaptureHelper.launchGalleryPicker
import app.photocapture.PhotoCapture.PhotoCaptureHelper.registerPermissionLauncher
import app.photocapture.PhotoCapture.PhotoCaptureHelper.registerTakePictureLauncher
import com.mitanix.feature_forum.R
import app.ui.screen.ToolbarFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import java.io.File
import com.yalantis.ucrop.UCrop

class CreateEditForumItemFragment : BaseFragment<CreateEditForumItemBinding>(R.layout.fragment_create_edit_forum_item),
    PhotoCapture,
    BottomSheetHost,
    ToolbarFragment {

    /**
     * Computed once, on first read. getLong returns 0 both for an explicit 0 and for a missing
     * key, so either case gives the create title. With no arguments bundle at all, the comparison
     * is null == 0L, which is false, so the edit title is shown.
     */
    override val titleResId: Int? by lazy {
        if (arguments?.getLong("forumItemId") == 0L) R.string.forum_create_title else R.string.forum_edit_title
    }

    override var isCropping: Boolean = false

    override var isTempKept: Boolean = false

    /**
     * The pending-pick flag has no field of its own and is stored in isTempKept.
     */
    override fun setPendingPick(value: Boolean) {
        isTempKept = value
    }

    override val isPortrait = false

    override var photoUri: Uri? = null

    override var photoCallback: ((Uri) -> Unit)? = null

    override var tempFile: File? = null

    override fun onCroppedResult(fragment: Fragment, data: Intent?) = handleCropResult(fragment, data)

    override fun onPhotoTakenResult(fragment: Fragment, data: Intent?) = handleGalleryResult(fragment, data)

    override fun takePhoto(fragment: Fragment, isPortrait: Boolean, onPhotoTakenOrPicked: (Uri) -> Unit) =
        launchCameraOrRequestPermission(fragment, isPortrait, onPhotoTakenOrPicked)

    override fun deliverFile(fragment: Fragment, file: File?) = handlePhotoFile(fragment, file)

    override fun pickFromGallery(fragment: Fragment, onPhotoTakenOrPicked: (Uri) -> Unit) = launchGalleryPicker(fragment, onPhotoTakenOrPicked)

    /**
     * The whole arguments bundle is the view model's single parameter; without arguments, it is
     * created with no parameters.
     */
    override val viewModel: CreateEditForumItemViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    }
    /**
     * Uses the same forumItemId rule as titleResId, so the analytics screen always matches the
     * title shown.
     */
    override val analyticsScreen by lazy {
        if (arguments?.getLong("forumItemId") == 0L) ForumScreen.Create
        else ForumScreen.Edit
    }
    /**
     * Each URI handed back after a pick or capture is added to the view model's photos as its
     * string form.
     */
    override val pickCallback: ((Uri) -> Unit) = { viewModel.addPhoto(it.toString()) }

    /**
     * Both launchers are registered in field initializers, during construction, which is before
     * the fragment is created, as activity-result registration requires.
     */
    override val cameraLauncher = registerTakePictureLauncher(this)
    override val permissionLauncher = registerPermissionLauncher(this)

    /**
     * Item clicks select the tapped photo and remove clicks delete that exact photo, both through
     * the view model.
     */
    private val adapter: ImageAdapter =
        ImageAdapter(onItemClick = { viewModel.selectPhoto(it) }, onRemoveClick = { viewModel.onClickDeletePhoto(it) })

    // region Listeners

    // Para hacer scroll automático al inputText focused
    private val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            // The 300 ms delay gives the layout time to settle after focus, for example while the
            // keyboard opens, before the app bar collapses and the scroll runs. smoothScrollTo
            // clamps Int.MAX_VALUE to the furthest scroll position, so the content is scrolled to
            // its bottom.
            binding.scrollViewContent.postDelayed({
                view?.findViewById<AppBarLayout>(R.id.appbar)?.setExpanded(false)
                binding.scrollViewContent.smoothScrollTo(binding.titleInput.x.toInt(), Int.MAX_VALUE)
            }, 300)
        }
    }

    override fun onViewCreated(view: View, saved: Bundle?) {
        super.onViewCreated(view, saved)
        onViewCreatedToolbar(view)
        // Binds the loading indicator to the view model's loadingState for the lifetime of this
        // view.
        bindVisibility(viewModel.loadingState, viewLifecycleOwner)
        setupFocusListeners()
        observeLiveData()
        setupRecycler()

        binding.btnPublish.setOnClickListener { viewModel.submit() }

        view.findViewById<View>(R.id.button_add_photo).setOnClickListener {
            createGalleryBottomSheetDialog(this).show()
        }

        // The target-type spinner is shown only when the first edit argument is 0L.
        binding.spinnerForumTargetType.setVisible(viewModel.editForumItemArguments.first == 0L)

        binding.typeAutoComplete.apply {
            setAdapter(
                ArrayAdapter(
                    requireContext(),
                    R.layout.item_forum_type_dropdown,
                    R.id.txt_dropdown_item,
                    listOf(
                        getString(ForumItemType.POST.typeNameResId),
                        getString(ForumItemType.MARKET.typeNameResId)
                    )
                )
            )
            // The choice is mapped by its position in the list above. Position 0 gives POST, and
            // any other position gives MARKET, so a new list entry would also map to MARKET.
            onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                viewModel.itemType.value =
                    if (position == 0) ForumItemType.POST
                    else ForumItemType.MARKET
            }
        }

        // A null type is shown as POST. Passing false to setText keeps the dropdown from filtering
        // or opening when the value is set from code.
        viewModel.itemType.observe(viewLifecycleOwner) { type ->
            binding.typeAutoComplete.setText(
                getString((type ?: ForumItemType.POST).typeNameResId),
                false
            )
        }
    }

    private fun observeLiveData() {
        // A null resource id clears the error. Otherwise the id is resolved to its message.
        viewModel.titleError.observe(viewLifecycleOwner) { binding.textInputLayout.error = it?.let { it1 -> getString(it1) } }
        viewModel.contentError.observe(viewLifecycleOwner) { binding.contentLayout.error = it?.let { it1 -> getString(it1) } }
        viewModel.getPhotosLiveData().observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    private fun setupRecycler() {
        // The view is looked up with a safe call, so this does nothing if the view does not exist
        // yet. It is called from onViewCreated, after the view has been inflated.
        view?.findViewById<RecyclerView>(R.id.recycler_photos)?.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            adapter = this@CreateEditForumItemFragment.adapter
        }
    }

    private fun setupFocusListeners() {
        binding.titleInput.onFocusChangeListener = focusListener
        binding.contentInput.onFocusChangeListener = focusListener
    }

    // region PhotoCapture

    override val bottomSheetDialog: BottomSheetDialog get() {
        // Each read of bottomSheetDialog inflates and builds a new sheet, so its click listeners
        // are attached again on every read.
        val view = layoutInflater.inflate(R.layout.bottom_sheet_forum_photo, null)
        val dialog = createBottomSheet(view)

        dialog.findViewById<TextView>(R.id.text_show_photo)?.setOnClickListener { openGallery() }
        dialog.findViewById<TextView>(R.id.text_delete_photo)?.setOnClickListener { removeCurrentImage() }

        return dialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful UCrop result passes tempFile to deliverFile. A cancelled or failed
        // crop is dropped. Every other request code goes to the superclass.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == android.app.Activity.RESULT_OK) deliverFile(this, tempFile)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
    }

    private fun removeCurrentImage() {
        // Calls the view model's delete with no argument, unlike the adapter's delete, which names
        // the photo to remove.
        viewModel.onClickDeletePhoto()
    }

    private fun openGallery() {
        // The gallery opens only when there is a current photo; the sheet is hidden either way.
        viewModel.getCurrentPhoto()?.let { currentImage ->
            GalleryDialogFragment.show(
                fragment = this,
                fragmentManager = childFragmentManager,
                image = currentImage,
                images = viewModel.getPhotosLiveData().value
            )
        }
        viewModel.hideLoading()
    }
}
