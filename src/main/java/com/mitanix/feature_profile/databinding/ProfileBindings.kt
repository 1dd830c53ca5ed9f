package com.mitanix.feature_profile.databinding

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.mitanix.feature_auth.databinding.FeatureBinding
import com.mitanix.feature_profile.R
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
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
        viewModel.specialOfferChecked.follow { checkSpecialOffer.isChecked = it == true }
        checkSpecialOffer.setOnCheckedChangeListener { _, checked -> viewModel.setSpecialOfferChecked(checked) }
        btnConfirm.setOnClickListener { viewModel.requestPermission() }
        btnBack.setOnClickListener { viewModel.goBack() }
    }
}
