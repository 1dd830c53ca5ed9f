/*
 * Shows a two-field sign-up form and sends both fields to SignUpViewModel, showing any error the
 * view model reports on the input layout. The view model is resolved through Koin the first time
 * it is read. A small factory builds it from this fragment's ViewModelStore, the fragment's
 * default creation extras and the fragment arguments. onViewCreated wires the continue button and
 * focus listeners and starts watching errors. Focusing either input posts a delayed scroll, and
 * each error value emitted replaces or clears the text shown on the layout.
 */
package com.mitanix.feature_auth.ui.view

import app.analytics.EventLevel
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.mitanix.baseapp.ui.view.fragment.BaseFragment
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.databinding.FragmentSignUpBinding
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import androidx.lifecycle.viewmodel.CreationExtras

class SignUpFragment :
    BaseFragment<FragmentSignUpBinding>(R.layout.fragment_sign_up) {

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so the first read creates the instance
     * and must happen on one thread, here the main thread through onViewCreated or a click.
     */
    override val viewModel: SignUpViewModel by lazy(LazyThreadSafetyMode.NONE) {
        SignUpViewModelFactory(
            fragment = this,
            qualifier = null,
            owner = { SignUpOwnerProvider(this)() },
            extras = null,
            params = { SignUpArgsProvider(this)() },
        )()
    }

    /**
     * Supplies BaseFragment with the analytics screen flag for this fragment.
     */
    override val analyticsScreen: EventLevel.AnalyticsParamFlag =
        EventLevel.AnalyticsParamFlag

    private class SignUpOwnerProvider(private val fragment: Fragment) : () -> Fragment {
        override fun invoke(): Fragment = fragment
    }

    // Passes the fragment arguments to the view model, or no parameters when there are none.
    private class SignUpArgsProvider(private val fragment: Fragment) : () -> ParametersHolder {
        override fun invoke(): ParametersHolder =
            fragment.arguments?.let { parametersOf(it) }
                ?: parametersOf()
    }

    @OptIn(KoinInternalApi::class)
    private class SignUpViewModelFactory(
        private val fragment: Fragment,
        private val qualifier: Qualifier?,
        private val owner: () -> ViewModelStoreOwner,
        private val extras: (() -> CreationExtras)?,
        private val params: () -> ParametersHolder,
    ) : () -> SignUpViewModel {
        override fun invoke(): SignUpViewModel {
            // Since the caller passes extras as null, the fragment's default creation extras are
            // used, and params is handed over as a function rather than an already built holder.
            return resolveViewModel(
                SignUpViewModel::class,
                owner().viewModelStore,
                null,
                extras?.invoke() ?: fragment.defaultViewModelCreationExtras,
                qualifier,
                fragment.getKoinScope(),
                params,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeErrors()
    }

    private fun setupListeners() {
        binding.btnContinue.setOnClickListener {
            submitSignUp()
        }
        // Each time focus is gained a new scroll task is posted; earlier pending tasks stay
        // queued, so quick focus changes can run several scrolls.
        binding.firstInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.scrollViewContent.postDelayed(
                    ScrollToBottomTask(this),
                    300,
                )
            }
        }
        binding.secondInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.scrollViewContent.postDelayed(
                    ScrollToBottomTask(this),
                    300,
                )
            }
        }
    }

    private fun submitSignUp() {
        // Both texts are read at tap time, and toString turns each field's Editable into a String,
        // the first input passed before the second.
        viewModel.signUp(
            binding.firstInput.text.toString(),
            binding.secondInput.text.toString(),
        )
    }

    private fun observeErrors() {
        // The observer is bound to viewLifecycleOwner, so it stops with the view and is added
        // again for each new view; one ErrorDisplay instance serves every emission.
        viewModel.errorMessage.observe(viewLifecycleOwner, ErrorDisplay()::showError)
    }

    // Keeps the focused input visible above the keyboard.
    private class ScrollToBottomTask(
        private val fragment: SignUpFragment,
    ) : Runnable {
        override fun run() {
            // Int.MAX_VALUE on both axes is clamped by the scroll view to its largest offset, so
            // this always lands at the bottom whatever the content height.
            fragment.binding.scrollViewContent.smoothScrollTo(Int.MAX_VALUE, Int.MAX_VALUE)
        }
    }

    private inner class ErrorDisplay {
        fun showError(messageResId: Int?) {
            // A null id clears the error, while any other id is resolved to its string; one layout
            // shows errors for both inputs.
            binding.inputLayout.error = messageResId?.let { getString(it) }
        }
    }
}
