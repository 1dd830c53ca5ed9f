/*
 * Shows a reservation's details and lets the user cancel it. The view model is built from the
 * fragment's arguments. Once the view exists, observers on three LiveData streams fill the image
 * gallery, the two-line subtitle and a rebuilt list of field rows. Gallery clicks open
 * GalleryDialogFragment and the cancel button opens a confirmation dialog that calls
 * deleteReservation. As a FragmentContentHost, the fragment forwards onViewCreated and
 * onViewStateRestored to that interface and exposes four views through getContentViews.
 */
package com.mitanix.feature_reservation.ui.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.view.view.createDialog
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.feature_reservation.R
import com.mitanix.feature_reservation.databinding.FragmentEditReservationBinding
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import app.nav.formatDateRange
import app.analytics.ReservationScreen
import androidx.core.view.isVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import app.photocapture.FragmentContentHost
import app.util.ifBothNonNull

class EditReservationFragment :
    BaseFragment<FragmentEditReservationBinding>(R.layout.fragment_edit_reservation), FragmentContentHost {
    override val analyticsScreen = ReservationScreen.ReservationDetail
    /**
     * The arguments bundle becomes the only Koin parameter when present; with no arguments an
     * empty parameter holder is passed instead.
     */
    override val viewModel: EditReservationViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    }

    // Views handed out through getContentViews()
    private val transitionViews get() = run {
        // Evaluated on each read from the current view, or null if no view exists.
        view?.run {
            val priceView = this.findViewById<View>(R.id.txtProductPrice)
            val nameView = this.findViewById<View>(R.id.txtProductName)
            val datesView = binding.txtSubtitle
            // The placeholder is looked up inside the gallery view rather than across the whole
            // fragment view.
            val galleryView = this.findViewById<ImageGalleryView>(R.id.imageGallery).findViewById<View>(R.id.imgPlaceholder)

            // getContentViews returns the views in this order: price, name, dates, gallery
            // placeholder.
            listOf<View>(
                priceView,
                nameView,
                datesView,
                galleryView
            )
        }
    }

    private fun showCancelConfirm(view: View) {
        // Only the confirm action calls deleteReservation; the cancel action has an empty body, so
        // it performs no work.
        requireActivity().createDialog(
            getString(R.string.reservation_cancel_question),
            null,
            true,
            -111,
            Triple(
                getString(R.string.reservation_confirm),
                R.drawable.ic_confirm
            ) { viewModel.deleteReservation() },
            Triple(getString(R.string.global_action_cancel), R.drawable.ic_cancel) {}
        ).show()
    }

    private fun observeReservation() {
        viewModel.reservationProduct.observe(viewLifecycleOwner) {
            // Non-Image entries are filtered out, and a null product or image list sets the
            // gallery's images to null.
            view?.findViewById<ImageGalleryView>(R.id.imageGallery)?.images = it?.images?.filterIsInstance<Image>()
        }
        viewModel.reservation.observe(viewLifecycleOwner) {
            // Line one is the product name and line two the date range, each replaced by an empty
            // string when missing, so a name with no dates yields "Name\n".
            binding.txtSubtitle.text = "${it?.reservationsProduct?.name ?: ""}\n${
                ifBothNonNull(it?.from, it?.to) { dateStart, dateEnd ->
                    formatDateRange(requireContext(), dateStart, dateEnd)
                } ?: ""
            }"
        }
        viewModel.fieldItems.observe(viewLifecycleOwner) { items ->
            binding.layoutFields.removeAllViews()
            items?.forEach { item ->
                val (title, value, isBold) = item
                binding.layoutFields.addView(
                    (layoutInflater.inflate(R.layout.item_reservation_field, binding.layoutFields, false) as LinearLayout)
                        .also { view ->
                            view.findViewById<TextView>(R.id.txtFieldTitle).apply {
                                val layoutParam = this.layoutParams as LinearLayout.LayoutParams
                                // Bold items start at margin 0, while others are indented by
                                // field_indent, whose pixel value is truncated to an Int.
                                layoutParam.marginStart =
                                    if (isBold) 0 else context.resources.getDimension(R.dimen.field_indent).toInt()
                                // The modified params are reassigned so the new margin is applied.
                                this.layoutParams = layoutParam
                                text = title
                            }

                            view.findViewById<TextView>(R.id.txtFieldValue).apply {
                                // A null value hides the value text instead of showing an empty
                                // row cell.
                                isVisible = value != null
                                text = value
                            }
                        }
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseFragment>.onCreate(savedInstanceState)
        showContentAfterLayout(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewCreated(view, savedInstanceState)
        // Both supertypes declare these callbacks, so qualified super calls run each one; the
        // interface variant also receives the fragment.
        super<FragmentContentHost>.onViewCreated(this, view)
        // Observers bind to viewLifecycleOwner, so they stop when this view is destroyed and are
        // registered again with each new view.
        observeReservation()
        view.findViewById<ImageGalleryView>(R.id.imageGallery).apply {
            // The image list is read from the view model when the click happens, so it reflects
            // the latest product.
            onImageClickListener = { image, _ ->
                val images = viewModel.reservationProduct.value?.images?.filterIsInstance<Image>()
                GalleryDialogFragment.show(
                    this@EditReservationFragment,
                    childFragmentManager,
                    image,
                    images
                )
            }
        }
        binding.btnCancelReservation.setOnClickListener {
            showCancelConfirm(it)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super<BaseFragment>.onViewStateRestored(savedInstanceState)
        super<FragmentContentHost>.onViewStateRestored(this, savedInstanceState)
    }

    /**
     * Always reports false, whatever the reservation data.
     */
    override fun isContentAvailable(): Boolean = false

    override fun getContentViews(): List<View>? {
        // Null when the fragment currently has no view.
        return transitionViews
    }
}
