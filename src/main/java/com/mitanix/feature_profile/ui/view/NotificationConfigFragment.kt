/*
 * Builds one switch per notification permission from the view model's list and rebuilds the whole
 * set on every emission. Flipping a switch sends that permission and its new state back to the
 * view model.
 */
package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.analytics.ProfileScreens
import com.mitanix.feature_profile.R
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import com.mitanix.feature_profile.databinding.NotificationConfigBinding

class NotificationConfigFragment : BaseFragment<NotificationConfigBinding>(R.layout.fragment_notification_config) {

    override val viewModel by viewModel<NotificationConfigViewModel>()

    override val analyticsScreen = ProfileScreens.NotificationConfig

    /* -------------------------------------------- Fragment Events -------------------------------------------- */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing first stops repeated emissions from stacking duplicate switches. A null list
        // leaves the container empty.
        viewModel.notificationList.observe(viewLifecycleOwner) { list ->
            binding.container.removeAllViews()
            list?.forEach { permission ->
                binding.container.addView((layoutInflater.inflate(R.layout.item_notification_switch, null) as SwitchMaterial).apply {
                    // The checked state is set before the listener is attached, so restoring it
                    // does not send an update.
                    isChecked = permission.enabled
                    // A null name keeps whatever text the item layout defines.
                    permission.name?.let { setText(it) }
                    setOnCheckedChangeListener { _, isCheck ->
                        viewModel.updateNotificationPermission(permission, isCheck)
                    }
                })
            }
        }
    }
}
