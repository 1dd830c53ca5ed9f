/*
 * Supplies Koin parameters from a fragment, reading its arguments at each call: the Bundle as the
 * single parameter, or an empty holder if there are none.
 */
package com.mitanix.baseapp.ui.viewmodel

import androidx.fragment.app.Fragment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf

class FragmentArgsProvider(val fragment: Fragment) : () -> ParametersHolder {

    override fun invoke() = fragment.arguments?.let { parametersOf(it) }
        ?: emptyParametersHolder()

}
