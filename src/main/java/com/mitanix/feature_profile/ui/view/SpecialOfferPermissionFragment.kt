/*
 * Hosts the special offer permission screen: it only supplies its layout, an analytics screen and
 * a lazily created SpecialOfferPermissionViewModel to BaseFragment.
 */
package com.mitanix.feature_profile.ui.view

import app.analytics.AnalyticsScreen
import app.analytics.ProfileScreens
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_profile.ui.viewmodel.SpecialOfferPermissionViewModel
import com.mitanix.feature_profile.databinding.FragmentSpecialOfferPermissionBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.feature_profile.R

class SpecialOfferPermissionFragment :
    BaseFragment<FragmentSpecialOfferPermissionBinding>(R.layout.fragment_special_offer_permission) {

    // Los argumentos del fragment se pasan como parámetros al ViewModel
    private val viewModelLazy = viewModel<SpecialOfferPermissionViewModel> {
        // A null arguments Bundle yields an empty parameter list.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    override val analyticsScreen: AnalyticsScreen = ProfileScreens.SpecialOfferPermission

    /**
     * Each read goes through the lazy holder, so the view model is created on first access and
     * reused afterwards.
     */
    override val viewModel: SpecialOfferPermissionViewModel
        get() = viewModelLazy.value
}
