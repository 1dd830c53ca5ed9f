package com.mitanix.feature_reservation.ui.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_reservation.R
import com.mitanix.feature_reservation.databinding.FragmentEditReservationBinding
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import datetime.formatDateRange
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import screen.ScreenConfig
import splitties.views.inflate
import app.photocapture.FragmentContentHost
import util.ifBothNonNull
import views.visible

class EditReservationFragment :
    BaseFragment<FragmentEditReservationBinding>(R.layout.fragment_edit_reservation), FragmentContentHost {
    override val screenConfig = ScreenConfig.Default
    override val viewModel: EditReservationViewModel by viewModel {
        // The fragment's arguments bundle is passed as the view model's only parameter; without
        // arguments no parameters are passed.
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    }

    // Views handed out through getContentViews()
    private val transitionViews by lazy {
        // Evaluated once per fragment instance: the first read fixes the list, or null if no view
        // exists yet, and later view recreations do not refresh it.
        view?.run {
            val priceView = this.findViewById<View>(R.id.txtProductPrice)
            val nameView = this.findViewById<View>(R.id.txtProductName)
            val datesView = viewBinding.txtSubtitle
            val galleryView = this.findViewById<ImageGalleryView>(R.id.imageGallery).findViewById<View>(R.id.galleryPager)

            listOf<View>(
                priceView,
                nameView,
                datesView,
                galleryView
            )
        }
    }

    private fun showCancelConfirm(view: View) {
        requireActivity().createDialog(
            getString(R.string.cancel_reservation_question),
            null,
            true,
            -111,
            Triple(
                getString(R.string.action_confirm),
                R.drawable.ic_confirm
            ) { viewModel.deleteReservation() },
            Triple(getString(R.string.action_cancel), R.drawable.ic_cancel) {}
        ).show()
    }

    private fun observeReservation() {
        // Observers use viewLifecycleOwner so they are removed when the view is destroyed and
        // re-registered here for each new view.
        viewModel.reservationProduct.observe(viewLifecycleOwner) {
            view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.setImages(it?.images)
        }
        viewModel.reservation.observe(viewLifecycleOwner) {
            // Product name on the first line, the formatted date range on the second.
            viewBinding.txtSubtitle.text = "${it?.reservationsProduct?.name}\n${
                ifBothNonNull(it?.from, it?.to) { dateStart, dateEnd ->
                    formatDateRange(requireContext(), dateStart, dateEnd)
                }
            }"
        }
        viewModel.fieldItems.observe(viewLifecycleOwner) { items ->
            viewBinding.layoutFields.removeAllViews()
            items?.forEach { item ->
                val (title, value, isBold) = item
                viewBinding.layoutFields.addView(
                    inflate<LinearLayout>(R.layout.item_reservation_field)
                        .also { view ->
                            view.findViewById<TextView>(R.id.txtFieldTitle).apply {
                                val layoutParam = this.layoutParams as LinearLayout.LayoutParams
                                // Bold titles sit at the start edge; all other titles are indented
                                // by field_indent.
                                layoutParam.marginStart =
                                    if (isBold) 0 else context.resources.getDimension(R.dimen.field_indent).toInt()
                                // Reassigning layoutParams makes the view request a new layout so
                                // the changed margin takes effect.
                                this.layoutParams = layoutParam
                                text = title
                            }

                            view.findViewById<TextView>(R.id.txtFieldValue).apply {
                                // A row with a null value shows only its title.
                                visible = value != null
                                text = value
                            }
                        }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachView(this, view)
        observeReservation()
        view.findViewById<ImageGalleryView>(R.id.imageGallery).apply {
            setOnImageClickListener { image, _ ->
                val images = viewModel.reservationProduct.value?.images
                GalleryDialogFragment.show(
                    this@EditReservationFragment,
                    childFragmentManager,
                    image,
                    images
                )
            }
        }
        viewBinding.btnCancelReservation.setOnClickListener {
            showCancelConfirm(it)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        restoreFragmentState(this, savedInstanceState)
    }

    override fun getContentViews(): List<View>? {
        return transitionViews
    }
}
