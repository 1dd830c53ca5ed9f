package com.mitanix.feature_auth.ui.view

import analytics.EventLevel
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import authui.AuthLayouts
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import databinding.FragmentSignUpSuccessBinding

class SignUpSuccessFragment :
    BaseFragment<FragmentSignUpSuccessBinding>(AuthLayouts.fragmentSignUpSuccess) {

    /**
     * Built on first access without locking (LazyThreadSafetyMode.NONE), so it must be read only
     * from the main thread.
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

    override val screen: EventLevel.SignUpSuccessFlag =
        EventLevel.SignUpSuccessFlag

    /**
     * Returning the fragment itself scopes the view model to this fragment's ViewModelStore.
     */
    private class SignUpSuccessOwnerProvider(private val fragment: Fragment) : () -> Fragment {
        override fun invoke(): Fragment = fragment
    }

    // Passes the fragment arguments to the view model, or no parameters when there are none.
    private class SignUpSuccessArgsProvider(private val fragment: Fragment) : () -> gr.a_2 {
        override fun invoke(): gr.a_2 =
            fragment.arguments?.let { gr.b_2.b(it) }
                ?: gr.b_2.b()
    }

    private class SignUpSuccessViewModelFactory(
        private val fragment: Fragment,
        private val qualifier: hr.a_2?,
        private val owner: () -> ViewModelStoreOwner,
        private val extras: (() -> x4.a_2)?,
        private val params: () -> gr.a_2,
    ) : () -> SignUpSuccessViewModel {
        override fun invoke(): SignUpSuccessViewModel {
            // Extras is always null here, so the fragment's default creation extras are used; the
            // scope comes from this fragment.
            return tq.a_2.b(
                viewModelClass = SignUpSuccessViewModel::class,
                viewModelStore = owner().viewModelStore,
                extras = extras?.invoke() ?: fragment.defaultViewModelCreationExtras,
                qualifier = qualifier,
                scope = oq.a_2.a(fragment),
                parameters = params,
            )
        }
    }
}
