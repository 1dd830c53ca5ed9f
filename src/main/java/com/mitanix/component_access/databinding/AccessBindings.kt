package com.mitanix.component_access.databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.component_access.ui.viewmodel.AddLicensePlateViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingReservationFinishedViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingCustomReleaseViewModel
import com.mitanix.component_access.ui.viewmodel.SettingsCardDialogViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingUserReservationListViewModel
import com.mitanix.component_access.ui.viewmodel.ParkingReservationViewModel
import com.mitanix.component_access.ui.viewmodel.UpdatedAppViewModel
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.card.MaterialCardView
import androidx.compose.ui.platform.ComposeView
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import com.mitanix.feature_auth.databinding.FeatureBinding
import eu.dralania.cde.pragastudios.R

/** The add/edit licence plate dialog (dialog_add_license_plate). */
class AddLicensePlateBinding(component: Any?, root: View) : FeatureBinding<AddLicensePlateViewModel>(component, root) {
    val appBar: AppBarLayout = root.findViewById(R.id.app_bar)
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val contentLayout: NestedScrollView = root.findViewById(R.id.content_layout)
    val txtAddLicensePlateTitle: TextView = root.findViewById(R.id.txt_add_license_plate_title)
    val licensePlateTi: TextInputLayout = root.findViewById(R.id.license_plate_ti)
    val licensePlateEt: TextInputEditText = root.findViewById(R.id.license_plate_et)
    val defaultCheckbox: CheckBox = root.findViewById(R.id.default_checkbox)
    val btnAddLicensePlate: Button = root.findViewById(R.id.btn_add_license_plate)
    val btnCancelDialog: Button = root.findViewById(R.id.btn_cancel_dialog)
    val btnReportIssue: Button = root.findViewById(R.id.btn_report_issue)

    override fun bindViewModel(viewModel: AddLicensePlateViewModel) {
        // The default switch shows the view model's flag and hands the user's choice back.
        viewModel.defaultActive.follow { if (defaultCheckbox.isChecked != it) defaultCheckbox.isChecked = it }
        defaultCheckbox.setOnCheckedChangeListener { _, checked -> if (viewModel.defaultActive.value != checked) viewModel.setDefaultActive(checked) }
        licensePlateEt.onTextChanged(viewModel::onPlateTextChanged)
    }
}

/** The licence plate list dialog (dialog_license_plate): the plates as pages, with their dots. */
class DialogLicensePlateBinding(component: Any?, root: View) : FeatureBinding<ParkingViewModel>(component, root) {
    val navigationBar: MaterialToolbar = root.findViewById(R.id.navigation_bar)
    val viewPagerLicensePlates: ViewPager2 = root.findViewById(R.id.view_pager_license_plates)
    val wormDotsIndicator: WormDotsIndicator = root.findViewById(R.id.worm_dots_indicator)
    val btnAddAnotherLicensePlate: Button = root.findViewById(R.id.btn_add_another_license_plate)
    val btnReportIssue: Button = root.findViewById(R.id.btn_report_issue)
}

/** The screen after a parking reservation is made (parking_reservation_finished): its button goes back. */
class ParkingReservationFinishedBinding(component: Any?, root: View) : FeatureBinding<ParkingReservationFinishedViewModel>(component, root) {
    val btnFinish: Button = root.findViewById(R.id.btn_finish)

    override fun bindViewModel(viewModel: ParkingReservationFinishedViewModel) {
        btnFinish.setOnClickListener { viewModel.finishReservation() }
    }
}

/** The custom release screen (fragment_parking_custom_release): the calendar and the release button. */
class ParkingCustomReleaseBinding(component: Any?, root: View) : FeatureBinding<ParkingCustomReleaseViewModel>(component, root) {
    val releaseCalendarProviderView: ComposeView = root.findViewById(R.id.release_calendar_provider_view)
    val btnSendInvitation: Button = root.findViewById(R.id.btn_send_invitation)

    override fun bindViewModel(viewModel: ParkingCustomReleaseViewModel) {
        // The button waits for a chosen range (and for a release under way to end).
        viewModel.rangeSelected.follow { btnSendInvitation.isEnabled = it }
    }
}

/** The location settings dialog of a card (dialog_settings_card). */
class SettingsCardDialogBinding(component: Any?, root: View) : FeatureBinding<SettingsCardDialogViewModel>(component, root) {
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val txtMoreInfo: TextView = root.findViewById(R.id.txt_more_info)
    val txtTipHeader: TextView = root.findViewById(R.id.txt_tip_header)
    val imgWarning: ImageView = root.findViewById(R.id.img_warning)
    val txtTip: TextView = root.findViewById(R.id.txt_tip)
    val btnOpenSettings: Button = root.findViewById(R.id.btn_open_settings)
    val btnLater: Button = root.findViewById(R.id.btn_later)
}

/** The user's parking reservations (fragment_parking_user_reservations): ListScreen finds its views by id. */
class ParkingUserReservationListBinding(component: Any?, root: View) : FeatureBinding<ParkingUserReservationListViewModel>(component, root)

/** The parking reservation screen (fragment_parking_reservation): the spot choice, the message card, the reserve button. */
class ParkingReservationBinding(component: Any?, root: View) : FeatureBinding<ParkingReservationViewModel>(component, root) {
    val parkingSpotSelect: MaterialAutoCompleteTextView = root.findViewById(R.id.parking_spot_select)
    val errorCardView: View = root.findViewById(R.id.error_card_view)
    val btnReserve: Button = root.findViewById(R.id.btn_reserve)

    override fun bindViewModel(viewModel: ParkingReservationViewModel) {
        viewModel.progress2.follow { btnReserve.isEnabled = it }
        btnReserve.setOnClickListener { viewModel.createReservation() }
        // The message card shows while something stands in the way of a reservation.
        viewModel.errorMessage.follow { errorCardView.visibility = if (it == null) View.GONE else View.VISIBLE }
    }
}

/** The dialog after the app was updated (dialog_updated_app): back and continue both close it. */
class UpdatedAppBinding(component: Any?, root: View) : FeatureBinding<UpdatedAppViewModel>(component, root) {
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val btnContinue: Button = root.findViewById(R.id.btn_continue)
}

/**
 * The card dialogs' layout (virtual_card: plastic and wallet card): the card with the user's name,
 * photo and card number, the state header with its rows, the more-actions button.
 */
class VirtualCardBinding(component: Any?, root: View) : FeatureBinding<Any>(component, root) {
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val dialogTitle: TextView = root.findViewById(R.id.dialog_title)
    val cardView: MaterialCardView = root.findViewById(R.id.card_view)
    val innerCardView: MaterialCardView = root.findViewById(R.id.inner_card_view)
    val imgBuildingIcon: ImageView = root.findViewById(R.id.img_building_icon)
    val imgUserPhoto: ImageView = root.findViewById(R.id.img_user_photo)
    val userPhotoPlaceholder: ImageView = root.findViewById(R.id.user_photo_placeholder)
    val imgSuspendedBackground: ImageView = root.findViewById(R.id.img_suspended_background)
    val imgSuspendedIcon: ImageView = root.findViewById(R.id.img_suspended_icon)
    val txtUserName: TextView = root.findViewById(R.id.txt_user_name)
    val txtCardId: TextView = root.findViewById(R.id.txt_card_id)
    val txtCardType: TextView = root.findViewById(R.id.txt_card_type)
    val txtCardDescription: TextView = root.findViewById(R.id.txt_card_description)
    val layoutCardStateHeader: View = root.findViewById(R.id.layout_card_state_header)
    val imgWireless: ImageView = root.findViewById(R.id.img_wireless)
    val txtCardState: TextView = root.findViewById(R.id.txt_card_state)
    val imgCardStateArrow: ImageView = root.findViewById(R.id.img_card_state_arrow)
    val layoutCardStateContent: LinearLayout = root.findViewById(R.id.layout_card_state_content)
    val btnMoreActions: Button = root.findViewById(R.id.btn_more_actions)
}
