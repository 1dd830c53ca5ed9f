/*
 * Shows the forbidden-email screen, which has no logic of its own beyond its view model and
 * analytics level.
 */
package com.mitanix.feature_auth.ui.view

import app.analytics.EventLevel
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.databinding.ForbiddenEmailBinding
import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf

class ForbiddenEmailFragment : BaseFragment<ForbiddenEmailBinding>(R.layout.fragment_forbidden_email) {

    /**
     * Koin gets the fragment arguments as the view model parameter, or empty parameters without
     * arguments.
     */
    override val viewModel: ForbiddenEmailViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: emptyParametersHolder() }
    )
    override val analyticsScreen = EventLevel.ForbiddenEmail
}
