/*
 * Shows a full-screen image gallery over a blurred activity. show() blurs the host, serializes the
 * list and start index into arguments, and listens for the dialog's own result, which onDismiss
 * emits to remove the blur. The view model is built from those arguments. Its images feed a new
 * pager adapter, its currentPosition drives the pager and title, and swipes flow back through
 * selectPage.
 */
package com.mitanix.component_gallery.ui.view

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsScreen
import app.gallery.model.GalleryView
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseDialogFragment
import com.mitanix.baseapp.ui.view.view.realtimeblurview.RealtimeBlurView
import com.mitanix.component_gallery.R
import com.mitanix.component_gallery.databinding.GalleryDialogBinding
import com.mitanix.component_gallery.domain.entity.Gallery
import com.mitanix.component_gallery.domain.entity.JsonConverter
import com.mitanix.component_gallery.ui.adapter.GalleryPagerAdapter
import com.mitanix.component_gallery.ui.viewmodel.GalleryViewModel
import app.ui.view.fadeInBlur
import app.ui.view.fadeOutBlur
import app.ui.view.hideCircular
import app.ui.view.showCircular
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class GalleryDialogFragment : BaseDialogFragment<GalleryDialogBinding>(
    R.layout.dialog_gallery
), LifecycleObserver {

    companion object {
        fun show(
            fragment: Fragment,
            fragmentManager: FragmentManager,
            image: Image,
            images: List<Image>?
        ): GalleryDialogFragment {
            val dialogFragment = GalleryDialogFragment()
            val blurView = fragment.requireActivity().findViewById<RealtimeBlurView>(R.id.blurView)
            fragment.fadeInBlur(blurView)
            // A null or empty list falls back to a one-image gallery built from image alone.
            val list = when {
                images.isNullOrEmpty() -> listOf(image)
                else -> images
            }
            // The start index is image's position in the list, which is -1 if image is not in it.
            val gallery = Gallery(list, list.indexOf(image))
            dialogFragment.arguments = bundleOf("galleryJson" to JsonConverter.toJson(gallery))
            dialogFragment.show(fragmentManager, "galleryDialog")
            // This key matches the one set in onDismiss, so dismissing the dialog fades the blur
            // back out.
            dialogFragment.setFragmentResultListener("galleryDialog") { _, _ ->
                val blurView = dialogFragment.requireActivity()
                    .findViewById<RealtimeBlurView>(R.id.blurView)
                dialogFragment.fadeOutBlur(blurView)
            }
            return dialogFragment
        }
    }

    override val screenInfo: AnalyticsScreen = GalleryView.GalleryDetail
    override val themeResId get() = R.color.gallery_dialog_background
    /**
     * The whole arguments bundle, including galleryJson, is handed to the view model factory. With
     * no arguments the factory gets no parameters.
     */
    override val viewModel: GalleryViewModel by viewModel(parameters = {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun observeViewModel() {
        // Each images emission replaces the adapter. A tap toggles the title and description
        // together, both following the title's current visibility. The postponed enter transition
        // starts just before the pager next draws.
        viewModel.images.observe(viewLifecycleOwner) {  it?.let { items ->
            binding.viewPager.adapter = GalleryPagerAdapter(
                type = GalleryPagerAdapter.Type.LARGE,
                items = items,
                onItemClick = { _, _ ->
                    val isVisible = binding.txtTitle.visibility == View.VISIBLE
                    listOf(binding.txtTitle, binding.txtDescription).forEach { view ->
                        when {
                            isVisible.not() -> showCircular(view)
                            else -> hideCircular(view)
                        }
                    }
                }
            )
        }; binding.viewPager.doOnPreDraw { startPostponedEnterTransition() } }
        // The pager moves only when it is on another page, so a position that came from a swipe is
        // not set again. Passing false jumps without animation.
        viewModel.currentPosition.observe(viewLifecycleOwner) { it?.let { position ->
            if (binding.viewPager.currentItem != position) binding.viewPager.setCurrentItem(position, false)
            // getOrNull leaves the title empty when the position is outside the current list.
            binding.txtTitle.text = viewModel.images.value?.getOrNull(position)?.title
            listOf(binding.txtTitle, binding.txtDescription).forEach { if (it.visibility != View.VISIBLE) showCircular(it) }
        }}
        viewModel.description.observe(viewLifecycleOwner) {
            binding.txtDescription.text = it
        }
    }

    /**
     * The activity is locked to portrait while the dialog is paused. onResume lifts the lock so
     * the gallery can rotate.
     */
    override fun onPause() {
        super.onPause()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onResume() {
        super.onResume()
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // An empty bundle is enough, because the listener in show() ignores the contents and only
        // fades out the blur.
        setFragmentResult("galleryDialog", bundleOf())
    }

    /**
     * This is held as one instance so the object registered in onViewCreated can be unregistered
     * in onDestroyView.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            viewModel.selectPage(position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }
}
