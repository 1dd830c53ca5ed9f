/*
 * Hosts the screen shown after sign-up succeeds, adding no view logic and only handing
 * BaseFragment its view model and analytics flag. The view model is resolved through Koin the
 * first time it is read, using this fragment as ViewModelStoreOwner and the fragment's default
 * creation extras. Its only parameter is the fragment's argument Bundle, or no parameters at all
 * when no arguments were set. The providers and factory match SignUpFragment's and differ only in
 * the view model type.
 */
package com.mitanix.feature_auth.ui.view

import app.analytics.EventLevel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.databinding.FragmentSignUpSuccessBinding
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class SignUpSuccessFragment :
    BaseFragment<FragmentSignUpSuccessBinding>(R.layout.fragment_sign_up_success) {

    /**
     * Unsynchronized lazy: the first read, which must be on the main thread, creates and caches
     * the instance.
     */
    override val viewModel: SignUpSuccessViewModel by lazy(LazyThreadSafetyMode.NONE) {
        SignUpSuccessViewModelFactory(
            fragment = this,
            qualifier = null,
            owner = { SignUpSuccessOwnerProvider(this)() },
            extras = null,
            params = { SignUpSuccessArgsProvider(this)() },
        )()
    }

    /**
     * Analytics flag BaseFragment reports for this screen.
     */
    override val analyticsScreen: EventLevel.SignUpSuccessFlag =
        EventLevel.SignUpSuccessFlag

    private class SignUpSuccessOwnerProvider(private val fragment: Fragment) : () -> Fragment {
        override fun invoke(): Fragment = fragment
    }

    // Passes the fragment arguments to the view model, or no parameters when there are none.
    private class SignUpSuccessArgsProvider(private val fragment: Fragment) : () -> ParametersHolder {
        override fun invoke(): ParametersHolder =
            fragment.arguments?.let { parametersOf(it) }
                ?: parametersOf()
    }

    @OptIn(KoinInternalApi::class)
    private class SignUpSuccessViewModelFactory(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val owner: () -> ViewModelStoreOwner,
        private val extras: (() -> CreationExtras)?,
        private val params: () -> ParametersHolder,
    ) : () -> SignUpSuccessViewModel {
        override fun invoke(): SignUpSuccessViewModel {
            // With extras passed as null, the fragment's default creation extras are used, and the
            // view model is stored in this fragment's own ViewModelStore.
            return resolveViewModel(
                SignUpSuccessViewModel::class,
                owner().viewModelStore,
                null,
                extras?.invoke() ?: fragment.defaultViewModelCreationExtras,
                qualifier,
                fragment.getKoinScope(),
                params,
            )
        }
    }
}
