/*
 * Connects the product detail layout to ProductDetailViewModel. The constructor looks up the
 * public fields for callers to use. bindViewModel looks up the title, subtitle and time-zone views
 * itself, registers follow callbacks for texts and visibility, and sets the two click handlers.
 * Some values are read only once at bind time, so later changes to them don't reach the views.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.setVisible
import com.mitanix.baseapp.ui.view.view.DateTimePicker
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_reservation.R
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel

/**
 * fragment_product_detail: a product's name, company, note and time zone, its day's frames with
 * "the whole day", and the button that reserves the chosen frames (or changes the reservation).
 */
class ProductDetailBinding(component: Any?, root: View) : FeatureBinding<ProductDetailViewModel>(component, root) {
    val txtReservationHint: TextView = root.findViewById(R.id.txt_reservation_hint)
    val datetimePicker: DateTimePicker = root.findViewById(R.id.datetime_picker)
    val recyclerFrames: RecyclerView = root.findViewById(R.id.recycler_frames)
    val btnFindNextAvailableDay: Button = root.findViewById(R.id.btn_find_next_available_day)
    val switchReservation: CompoundButton = root.findViewById(R.id.switch_reservation)
    val cardCreateEdit: Button = root.findViewById(R.id.card_create_edit)

    override fun bindViewModel(viewModel: ProductDetailViewModel) {
        val title = root.findViewById<TextView>(R.id.product_title)
        val subtitle = root.findViewById<TextView>(R.id.product_subtitle)
        // A null product clears the title.
        viewModel.product.follow { title.text = it?.name }
        viewModel.companyName.follow { subtitle.text = it }
        // The visibility follows its own flag, so an empty company name can still leave the
        // subtitle showing.
        viewModel.companyNameVisible.follow { subtitle.setVisible(it) }
        viewModel.annotationHtml.follow { txtReservationHint.text = it }
        // This is read once, not followed: the label shows only while isSameTimeZone is false.
        root.findViewById<TextView>(R.id.txt_time_zone).apply {
            text = viewModel.timeZoneLabel
            setVisible(!viewModel.isSameTimeZone)
        }
        // "The whole day" is offered when every frame of the day is free.
        viewModel.allFree.follow { switchReservation.setVisible(it) }
        // Only the checked state is set here; this binding gives the switch no listener, so
        // toggling it calls nothing.
        viewModel.allSelected.follow { switchReservation.isChecked = it }
        // With isEditMode true the button reads as editing, otherwise as creating, and that choice
        // is fixed at bind time.
        cardCreateEdit.setText(if (viewModel.isEditMode) R.string.reservation_edit else R.string.reservation_create)
        cardCreateEdit.setOnClickListener { viewModel.checkFirstFrame() }
        // This button doesn't compute a day itself; it only calls onMinutesChanged.
        btnFindNextAvailableDay.setOnClickListener { viewModel.onMinutesChanged() }
    }
}
