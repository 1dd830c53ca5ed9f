package com.mitanix.feature_forum.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createGalleryBottomSheetDialog
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import analytics.AnalyticsStatus
import databinding.CreateEditForumItemBinding
import extensions.setVisible
import app.ui.image.ImageAdapter
import app.photocapture.BottomSheetHost
import app.photocapture.PhotoCapture
import res.ForumResIds
import res.Layouts
import res.Strings
import app.ui.screen.ToolbarFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import java.io.File

class CreateEditForumItemFragment : BaseFragment<CreateEditForumItemBinding>(Layouts.CREATE_EDIT_FORUM_ITEM_LAYOUT),
    PhotoCapture,
    BottomSheetHost,
    ToolbarFragment {

    /**
     * A forumItemId of 0 means create. A bundle without the key also reads as 0. With no arguments
     * at all the result is null, which picks the edit title.
     */
    override val titleResId: Int? by lazy {
        if (arguments?.getLong("forumItemId") == 0L) Strings.TITLE_CREATE_FORUM_ITEM else Strings.TITLE_EDIT_FORUM_ITEM
    }

    override var isConfirmingCrop: Boolean = false

    override var isPendingImagePick: Boolean = false

    override var pendingPhotoUri: Uri? = null

    override var pendingPhotoResult: ((Uri?) -> Unit)? = null

    override val takingPhotoIntentLauncher: ActivityResultLauncher<Intent>
        get() = cameraOrGalleryLauncher

    override val cameraPermissionLauncher: ActivityResultLauncher<String>
        get() = cropLauncher

    override var currentPhotoFile: File? = null

    /**
     * The whole arguments bundle is passed as the Koin parameter. With no arguments the view model
     * is resolved with no parameters.
     */
    override val viewModel: CreateEditForumItemViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    }
    /**
     * Uses the same forumItemId test as titleResId, so the analytics mode and the title always
     * agree.
     */
    override val mode: AnalyticsStatus by lazy {
        if (arguments?.getLong("forumItemId") == 0L) AnalyticsStatus.Create
        else AnalyticsStatus.Edit
    }
    override var imageUrl: ((Uri) -> Unit) = { viewModel.showText(it.toString()) }

    private val cameraOrGalleryLauncher = createPhotoLauncher()
    private val cropLauncher = createFileLauncher()

    private val adapter: ImageAdapter =
        ImageAdapter(onItemClick = { viewModel.addImage(it) }, onRemoveClick = { viewModel.deletePhoto(it) })

    // region Listeners

    // Para hacer scroll automático al inputText focused
    private val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            // On gaining focus, after 300 ms, the app bar is collapsed and the scroll view is
            // moved. Losing focus does nothing.
            binding.scrollViewContent.postDelayed({
                view?.findViewById<AppBarLayout>(ForumResIds.APP_BAR_LAYOUT)?.setExpanded(false)
                binding.scrollViewContent.P(Int.MAX_VALUE, binding.titleInput.x.toInt())
            }, 300)
        }
    }

    override fun onViewCreated(view: View, saved: Bundle?) {
        super.onViewCreated(view, saved)
        setupToolbars(view)
        bindState(viewModel.loadingState, viewLifecycleOwner)
        setupFocusListeners()
        observeLiveData()
        setupRecycler()

        binding.btnPublish.setOnClickListener { viewModel.submit() }

        view.findViewById<View>(ForumResIds.ADD_PHOTO_BUTTON).setOnClickListener {
            navigateToDeletePhotoOrOpenCamera().show()
        }

        // The target type spinner is shown only while forumItemId is 0.
        binding.spinnerForumTargetType.setVisible(viewModel.forumItemId.value == 0L)

        binding.typeAutoComplete.apply {
            setAdapter(
                ArrayAdapter(
                    requireContext(),
                    Layouts.DROPDOWN_ITEM_LAYOUT,
                    ForumResIds.DROPDOWN_ITEM_TEXT,
                    listOf(
                        getString(ForumItemType.POST.typeNameResId),
                        getString(ForumItemType.MARKET.typeNameResId)
                    )
                )
            )
            // Positions follow the list order above: 0 is POST and any other position is MARKET.
            // Adding an entry means updating this mapping.
            onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                viewModel.itemType.value =
                    if (position == 0) ForumItemType.POST
                    else ForumItemType.MARKET
            }
        }

        // A null type shows the POST label. Passing false to setText keeps the dropdown from
        // filtering.
        viewModel.itemType.observe(viewLifecycleOwner) { type ->
            binding.typeAutoComplete.setText(
                getString((type ?: ForumItemType.POST).typeNameResId),
                false
            )
        }
    }

    private fun observeLiveData() {
        viewModel.titleError.observe(viewLifecycleOwner) { binding.textInputLayout.error = it?.let { it1 -> getString(it1) } }
        viewModel.contentError.observe(viewLifecycleOwner) { binding.contentLayout.error = it?.let { it1 -> getString(it1) } }
        viewModel.photosLiveData.observe(viewLifecycleOwner) { adapter.submitList(it) }
    }

    private fun setupRecycler() {
        view?.findViewById<RecyclerView>(ForumResIds.PHOTOS_RECYCLER)?.apply {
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

    override fun createBottomSheet(): BottomSheetDialog {
        // With a null parent, the layout params of the inflated root are not applied.
        val view = layoutInflater.inflate(Layouts.PHOTO_OPTIONS_LAYOUT, null)
        val dialog = createGalleryBottomSheetDialog(view)

        // If the sheet layout lacks either option id, findViewById returns null and that option
        // gets no listener.
        dialog.findViewById<TextView>(ForumResIds.OPTION_VIEW_PHOTO)?.setOnClickListener { openGallery() }
        dialog.findViewById<TextView>(ForumResIds.OPTION_DELETE_PHOTO)?.setOnClickListener { removeCurrentImage() }

        return dialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // For request 69 the crop result is read from currentPhotoFile, not from data. Every other
        // request code goes to super.
        if (requestCode == 69) {
            handleCropResult(currentPhotoFile)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeToolbar()
    }

    private fun removeCurrentImage() {
        viewModel.deleteCurrentPhoto()
    }

    private fun openGallery() {
        // The gallery opens only when there is a current photo, but reload runs either way.
        viewModel.currentPhoto?.let { currentImage ->
            GalleryDialogFragment.show(
                fragment = this,
                fragmentManager = childFragmentManager,
                currentPhoto = currentImage,
                photos = viewModel.photosLiveData.value
            )
        }
        viewModel.reload()
    }
}
