/*
 * Binds three reservation layouts. The success binding wires done to onDoneClick, and the
 * product-list binding carries only its view model. The edit binding shows the product's name,
 * shows or hides the edit and cancel buttons from canEdit and availability, and opens the
 * reservation detail from the edit button. Every view is looked up by id from the root, so each
 * listed id must exist in its layout.
 */
package com.mitanix.feature_reservation.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_reservation.R
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.mitanix.feature_reservation.ui.viewmodel.EditReservationViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ProductListViewModel
import com.mitanix.feature_reservation.ui.viewmodel.ReservationSuccessViewModel

/** fragment_reservation_success: what was booked, add to calendar, and done. */
class ReservationSuccessBinding(component: Any?, root: View) : FeatureBinding<ReservationSuccessViewModel>(component, root) {
    val rvRecyclerview: TextView = root.findViewById(R.id.rv_recyclerview)
    val txtAddToCalendar: TextView = root.findViewById(R.id.txt_add_to_calendar)
    val btnDone: Button = root.findViewById(R.id.btn_done)

    override fun bindViewModel(viewModel: ReservationSuccessViewModel) {
        // Done's click runs onDoneClick; the booking text and the add-to-calendar text are exposed
        // for the screen but not wired here.
        btnDone.setOnClickListener { viewModel.onDoneClick() }
    }
}

/** fragment_reservation_product_list: the products (ListScreen binds its views). */
class FragmentReservationProductListBinding(component: Any?, root: View) : FeatureBinding<ProductListViewModel>(component, root)

/**
 * fragment_edit_reservation: the user's reservation with its fields; edit while its first frame has
 * not begun (with the product's protection time), cancel while it has not begun.
 */
class FragmentEditReservationBinding(component: Any?, root: View) : FeatureBinding<EditReservationViewModel>(component, root) {
    val txtSubtitle: TextView = root.findViewById(R.id.txt_subtitle)
    val layoutFields: LinearLayout = root.findViewById(R.id.layout_fields)
    val btnEditReservation: Button = root.findViewById(R.id.btn_edit_reservation)
    val btnCancelReservation: Button = root.findViewById(R.id.btn_cancel_reservation)

    override fun bindViewModel(viewModel: EditReservationViewModel) {
        // The product name view is found inside the callback; a null product clears the name.
        viewModel.reservationProduct.follow { root.findViewById<TextView>(R.id.txtProductName).text = it?.name }
        // AndroidX isVisible set to false makes the button GONE, so a hidden button takes no
        // layout space.
        viewModel.canEdit.follow { btnEditReservation.isVisible = it }
        // The cancel button follows availability, a separate flag from canEdit, so it can show
        // while the edit button is hidden.
        viewModel.availability.follow { btnCancelReservation.isVisible = it }
        // Edit opens the reservation detail through navigateToReservationDetail; the cancel button
        // gets no click handler in this binding.
        btnEditReservation.setOnClickListener { viewModel.navigateToReservationDetail() }
    }
}
