package com.mitanix.feature_profile.ui.view

import app.analytics.AnalyticsScreen
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_profile.ui.viewmodel.SpecialOfferPermissionViewModel
import databinding.FragmentSpecialOfferPermissionBinding
import navigation.NavigationKey
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.R

class SpecialOfferPermissionFragment :
    BaseFragment<FragmentSpecialOfferPermissionBinding>(R.layout.fragment_special_offer_permission) {

    // Los argumentos del fragment se pasan como parámetros al ViewModel
    private val viewModelLazy = viewModel<SpecialOfferPermissionViewModel> {
        // Without arguments the ViewModel gets empty parameters rather than a null Bundle.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }
    /**
     * Declared as NavigationKey so the getter exposes the general type.
     */
    private val navigationKey: NavigationKey = AnalyticsScreen.SpecialOfferPermission

    /**
     * First call creates the ViewModel lazily.
     */
    override fun getViewModel(): SpecialOfferPermissionViewModel {
        return viewModelLazy.value
    }

    override fun getNavigationKey(): NavigationKey {
        return navigationKey
    }
}
