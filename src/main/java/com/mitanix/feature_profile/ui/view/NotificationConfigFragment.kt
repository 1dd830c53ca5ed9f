package com.mitanix.feature_profile.ui.view

import android.os.Bundle
import android.view.View
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.Companion.viewModel
import com.mitanix.feature_profile.ui.viewmodel.NotificationConfigViewModel
import databinding.NotificationConfigBinding
import screens.ScreenConfigs
import ui.LayoutResources

class NotificationConfigFragment : BaseFragment<NotificationConfigBinding>(LayoutResources.notificationConfig) {

    override val viewModel by viewModel<NotificationConfigViewModel>()

    override val screenConfig = ScreenConfigs.NotificationConfig.screen

    /* -------------------------------------------- Fragment Events -------------------------------------------- */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission rebuilds the switches from scratch. The container is emptied first so old
        // switches are not duplicated, and a null list leaves it empty.
        viewModel.notificationList.observe(viewLifecycleOwner) { list ->
            binding.container.removeAllViews()
            list?.forEach { permission ->
                binding.container.addView((layoutInflater.inflate(LayoutResources.notificationSwitch, null) as SwitchMaterial).apply {
                    // The checked state is set before the listener is attached, so the initial
                    // value does not send an update.
                    isChecked = permission.isEnabled
                    permission.name?.let { setText(it) }
                    setOnCheckedChangeListener { _, isCheck ->
                        viewModel.updateNotificationPermission(permission, isCheck)
                    }
                })
            }
        }
    }
}
