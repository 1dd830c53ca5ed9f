/*
 * Holds the views of five profile layouts. The notification binding only exposes the container the
 * screen fills; the two list bindings hold no fields and wire a single button each when bound. The
 * special-offer binding keeps its check box in step with the view model in both directions, and
 * the user-profile binding fills name, profession and e-mail from the user state, shows the
 * contacts card from hasEmail and opens the company from its logo.
 */
package com.mitanix.feature_profile.databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.ui.util.setVisible
import android.widget.LinearLayout
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_profile.R
import com.mitanix.feature_profile.ui.viewmodel.MyInvitationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyReservationListViewModel
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import com.mitanix.feature_profile.ui.viewmodel.ProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.SpecialOfferPermissionViewModel

/** fragment_notification_config: the container the fragment fills with one switch a notification type. */
class NotificationConfigBinding(component: Any?, root: View) : FeatureBinding<NotificationConfigViewModel>(component, root) {
    val container: LinearLayout = root.findViewById(R.id.container)
}

/** fragment_special_offer_permission: the opt-out box, confirm and back. */
class FragmentSpecialOfferPermissionBinding(component: Any?, root: View) : FeatureBinding<SpecialOfferPermissionViewModel>(component, root) {
    val checkSpecialOffer: CheckBox = root.findViewById(R.id.check_special_offer)
    val btnConfirm: Button = root.findViewById(R.id.btn_confirm)
    val btnBack: Button = root.findViewById(R.id.btn_back)

    override fun bindViewModel(viewModel: SpecialOfferPermissionViewModel) {
        // A null specialOfferChecked leaves the box unchecked.
        viewModel.specialOfferChecked.follow { checkSpecialOffer.isChecked = it == true }
        // A check box fires this listener on programmatic changes too, so when follow sets a new
        // value the same value is echoed back to setSpecialOfferChecked.
        checkSpecialOffer.setOnCheckedChangeListener { _, checked -> viewModel.setSpecialOfferChecked(checked) }
        btnConfirm.setOnClickListener { viewModel.requestPermission() }
        btnBack.setOnClickListener { viewModel.goBack() }
    }
}

/** fragment_profile: another user's photo, name, profession and e-mail; the company logo opens the company. */
class FragmentProfileBinding(component: Any?, root: View) : FeatureBinding<ProfileViewModel>(component, root) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val imgUser: ImageView = root.findViewById(R.id.img_user)
    val ivPlaceHolder: ImageView = root.findViewById(R.id.iv_place_holder)
    val cardViewContacts: View = root.findViewById(R.id.card_view_contacts)
    val txtName: TextView = root.findViewById(R.id.txt_name)
    val txtProfession: TextView = root.findViewById(R.id.txt_profession)
    val txtEmail: TextView = root.findViewById(R.id.txt_email)

    override fun bindViewModel(viewModel: ProfileViewModel) {
        // A null user state clears all three texts instead of keeping the previous user's values
        // on screen.
        viewModel.userState.follow {
            txtName.text = it?.displayName
            txtProfession.text = it?.professionLabel
            txtEmail.text = it?.email
        }
        // The contacts card shows only when hasEmail is true; a null value is passed on as false.
        viewModel.hasEmail.follow { cardViewContacts.setVisible(it == true) }
        // The company logo is found when binding rather than held as a field, and a tap runs
        // openCompanySettings.
        root.findViewById<View>(R.id.img_company).setOnClickListener { viewModel.openCompanySettings() }
    }
}

/** fragment_my_reservation_list: the list (ListScreen fills it) and the button to reserve a product. */
class ReservationListBinding(component: Any?, root: View) : FeatureBinding<MyReservationListViewModel>(component, root) {
    override fun bindViewModel(viewModel: MyReservationListViewModel) {
        // This binding holds no view fields; the create button is found while binding and runs
        // openCreateReservation.
        root.findViewById<View>(R.id.btn_create_reservation).setOnClickListener { viewModel.openCreateReservation() }
    }
}

/** fragment_my_invitation_list: the list (ListScreen fills it) and the button to invite a guest. */
class ListBinding(component: Any?, root: View) : FeatureBinding<MyInvitationListViewModel>(component, root) {
    override fun bindViewModel(viewModel: MyInvitationListViewModel) {
        // The invite button's click runs the view model's navigateBack.
        root.findViewById<View>(R.id.btn_invite_guest).setOnClickListener { viewModel.navigateBack() }
    }
}
