package com.mitanix.baseapp.ui.viewmodel

import androidx.fragment.app.Fragment
import gr.ParametersHolder
import gr.ParametersHolderFactory

class FragmentArgsProvider(val fragment: Fragment) : () -> ParametersHolder {

    /**
     * Missing fragment arguments yield empty parameters instead of null.
     */
    override fun invoke() = fragment.arguments?.let(ParametersHolderFactory::fromBundle)
        ?: ParametersHolderFactory.empty()

}
