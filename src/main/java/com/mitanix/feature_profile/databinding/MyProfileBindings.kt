/*
 * Holds the views of the own-profile screen and of its edit form. The profile binding only exposes
 * its pager, photo card, image views and take-picture text for the screen to drive. The edit
 * binding also wires the form in bindViewModel: the name fields are seeded from the view model and
 * report each edit back, the access section and the PIN text follow view model values, and save is
 * enabled by hasChanges and calls saveProfile. The pickers, info icons and notification rows are
 * left for the screen to fill.
 */
package com.mitanix.feature_profile.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2
import app.ui.util.setVisible
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_profile.R
import com.mitanix.feature_profile.ui.viewmodel.EditMyProfileViewModel
import com.mitanix.feature_profile.ui.viewmodel.MyProfileViewModel

/** fragment_my_profile: the photo card, its take-picture action and the profile's tabs. */
class FragmentMyProfileBinding(component: Any?, root: View) : FeatureBinding<MyProfileViewModel>(component, root) {
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val roundedCornerFrameLayout: View = root.findViewById(R.id.rounded_corner_frame_layout)
    val dialogFrameLayout: View = root.findViewById(R.id.dialog_frame_layout)
    val cardImage: CardView = root.findViewById(R.id.card_image)
    val imgUser: ImageView = root.findViewById(R.id.img_user)
    val imgPlaceholder: ImageView = root.findViewById(R.id.img_placeholder)
    val txtTakePicture: TextView = root.findViewById(R.id.txt_take_picture)
}

/** fragment_edit_my_profile: the name fields, the pickers the screen fills, the card PIN, notifications and save. */
class EditMyProfileBinding(component: Any?, root: View) : FeatureBinding<EditMyProfileViewModel>(component, root) {
    val emptyView: View = root.findViewById(R.id.empty_view)
    val actvCompany: MaterialAutoCompleteTextView = root.findViewById(R.id.actv_company)
    val actvLocation: MaterialAutoCompleteTextView = root.findViewById(R.id.actv_location)
    val actvAccess: MaterialAutoCompleteTextView = root.findViewById(R.id.actv_access)
    val ivInfoUsage: ImageView = root.findViewById(R.id.iv_info_usage)
    val ivInfoProChange: ImageView = root.findViewById(R.id.iv_info_pro_change)
    val ivInfoCallWhileChange: ImageView = root.findViewById(R.id.iv_info_call_while_change)
    val ivInfoEmailPdf: ImageView = root.findViewById(R.id.iv_info_email_pdf)
    val inputAccessPinOverlay: View = root.findViewById(R.id.input_access_pin_overlay)
    val llNotificationItems: LinearLayout = root.findViewById(R.id.ll_notification_items)

    /**
     * Setting the field text first and registering onTextChanged afterwards keeps the seeded names
     * from being passed to onFirstNameChanged and onLastNameChanged as if the user had typed them.
     */
    override fun bindViewModel(viewModel: EditMyProfileViewModel) {
        val firstName = root.findViewById<TextView>(R.id.et_first_name)
        val lastName = root.findViewById<TextView>(R.id.et_last_name)
        // The value is read once here, so a later change to firstName or lastName in the view
        // model does not reach the field; only the field's edits flow back.
        firstName.text = viewModel.firstName.value
        lastName.text = viewModel.lastName.value
        firstName.onTextChanged(viewModel::onFirstNameChanged)
        lastName.onTextChanged(viewModel::onLastNameChanged)
        // The access layout is found inside the callback rather than held as a field, and it shows
        // or hides with each hasPermissions value.
        viewModel.hasPermissions.follow { root.findViewById<View>(R.id.layout_access).setVisible(it) }
        // Each cardList value becomes the text of the access PIN field.
        viewModel.cardList.follow { root.findViewById<TextView>(R.id.input_access_pin).text = it }
        val save = root.findViewById<Button>(R.id.btn_save)
        // A null hasChanges counts as no change, so save stays disabled until the view model
        // reports true.
        viewModel.hasChanges.follow { save.isEnabled = it == true }
        save.setOnClickListener { viewModel.saveProfile() }
    }
}
