/*
 * Binds each sign-in and sign-up screen's views to its view model. Every binding finds its views
 * in the root once, when it is built, and exposes most of them as fields for the screen's other
 * code. bindViewModel then passes clicks and text changes to view-model methods and uses follow to
 * copy view-model values into button state, visibility or text. The web-view and QR-code bindings
 * override nothing and only hold their views.
 */
package com.mitanix.feature_auth.databinding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.feature_auth.R
import com.mitanix.feature_auth.ui.viewmodel.BuildingClarificationViewModel
import com.mitanix.feature_auth.ui.viewmodel.CodeVerificationViewModel
import com.mitanix.feature_auth.ui.viewmodel.ForbiddenEmailViewModel
import com.mitanix.feature_auth.ui.viewmodel.PrivacyPolicyViewModel
import com.mitanix.feature_auth.ui.viewmodel.QrCodeViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignInViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignUpSuccessViewModel
import com.mitanix.feature_auth.ui.viewmodel.SignUpViewModel
import com.mitanix.feature_auth.ui.viewmodel.TermsAndConditionsViewModel
import com.mitanix.feature_auth.ui.viewmodel.WebViewViewModel

/** fragment_sign_in: the e-mail goes to the view model as it is typed. */
class SignInBinding(component: Any?, root: View) : FeatureBinding<SignInViewModel>(component, root) {
    val emailEditText: EditText = root.findViewById(R.id.email_edit_text)

    override fun bindViewModel(viewModel: SignInViewModel) {
        // Each text change is passed to onEmailChanged as it happens; the binding keeps no copy of
        // the e-mail.
        emailEditText.onTextChanged(viewModel::onEmailChanged)
    }
}

/** fragment_code_verification: the four digit boxes over one hidden input, resend and skip. */
class CodeVerificationBinding(component: Any?, root: View) : FeatureBinding<CodeVerificationViewModel>(component, root) {
    /**
     * The code is typed into this one input; the four digit views are fields for the screen to
     * fill, and this binding wires neither.
     */
    val inputCode: EditText = root.findViewById(R.id.input_code)
    val firstDigit: TextView = root.findViewById(R.id.first_digit)
    val secondDigit: TextView = root.findViewById(R.id.second_digit)
    val thirdDigit: TextView = root.findViewById(R.id.third_digit)
    val forthDigit: TextView = root.findViewById(R.id.forth_digit)
    val txtError: TextView = root.findViewById(R.id.txt_error)
    val codeVerificationHintText: TextView = root.findViewById(R.id.code_verification_hint_text)
    val btnVerify: Button = root.findViewById(R.id.btn_verify)
    val btnResend: Button = root.findViewById(R.id.btn_resend)
    val btnContinueAnonymously: Button = root.findViewById(R.id.btn_continue_anonymously)

    /**
     * Only resend and skip are wired here, so btnVerify and txtError are left to the screen.
     */
    override fun bindViewModel(viewModel: CodeVerificationViewModel) {
        // Each resend tap calls resendCode again, and the binding sets no limit or delay between
        // taps.
        btnResend.setOnClickListener { viewModel.resendCode() }
        btnContinueAnonymously.setOnClickListener { viewModel.continueAnonymously() }
    }
}

/** fragment_sign_up: full name and a note for whoever verifies the new user. */
class FragmentSignUpBinding(component: Any?, root: View) : FeatureBinding<SignUpViewModel>(component, root) {
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    val scrollViewContent: NestedScrollView = root.findViewById(R.id.scroll_view_content)
    val inputLayout: TextInputLayout = root.findViewById(R.id.input_layout)
    val firstInput: EditText = root.findViewById(R.id.first_input)
    val secondInput: EditText = root.findViewById(R.id.second_input)
    val btnContinue: Button = root.findViewById(R.id.btn_continue)

    /**
     * Only firstInput reports text changes; secondInput is exposed but not wired here.
     */
    override fun bindViewModel(viewModel: SignUpViewModel) {
        // The toolbar's navigation icon goes back through the view model rather than the fragment.
        toolbar.setNavigationOnClickListener { viewModel.navigateBack() }
        firstInput.onTextChanged(viewModel::onTextChanged)
        // A null enabled state counts as false, so the button stays disabled until the view model
        // gives true.
        viewModel.submitEnabled.follow { btnContinue.isEnabled = it == true }
    }
}

/** fragment_sign_up_success. */
class FragmentSignUpSuccessBinding(component: Any?, root: View) : FeatureBinding<SignUpSuccessViewModel>(component, root) {
    val btnHome: Button = root.findViewById(R.id.btn_home)

    override fun bindViewModel(viewModel: SignUpSuccessViewModel) {
        // The home button only calls onHomeClicked; where it leads is up to the view model.
        btnHome.setOnClickListener { viewModel.onHomeClicked() }
    }
}

/** fragment_forbidden_email. */
class ForbiddenEmailBinding(component: Any?, root: View) : FeatureBinding<ForbiddenEmailViewModel>(component, root) {
    val btnBack: Button = root.findViewById(R.id.btn_back)

    override fun bindViewModel(viewModel: ForbiddenEmailViewModel) {
        // Back is routed through the view model, as on the sign-up toolbar.
        btnBack.setOnClickListener { viewModel.navigateBack() }
    }
}

/** fragment_building_clarification: company, building and floor, then sign-in. */
class BuildingClarificationBinding(component: Any?, root: View) : FeatureBinding<BuildingClarificationViewModel>(component, root) {
    val companyInputLayout: TextInputLayout = root.findViewById(R.id.company_input_layout)
    val locationInputLayout: TextInputLayout = root.findViewById(R.id.location_input_layout)
    val unitInputLayout: TextInputLayout = root.findViewById(R.id.unit_input_layout)
    val companyDropdown: AutoCompleteTextView = root.findViewById(R.id.company_dropdown)
    val locationDropdown: AutoCompleteTextView = root.findViewById(R.id.location_dropdown)
    val unitDropdown: AutoCompleteTextView = root.findViewById(R.id.unit_dropdown)
    val btnContinue: Button = root.findViewById(R.id.btn_continue)
    val btnContinueAnonymously: Button = root.findViewById(R.id.btn_continue_anonymously)

    /**
     * The continue button's label comes from ssoLabels while its click is left to the screen, and
     * skip goes straight to continueAnonymously.
     */
    override fun bindViewModel(viewModel: BuildingClarificationViewModel) {
        btnContinueAnonymously.setOnClickListener { viewModel.continueAnonymously() }
        viewModel.ssoLabels.follow { btnContinue.text = it }
    }
}

/** fragment_web_view_dialog. */
class FragmentWebViewDialogBinding(component: Any?, root: View) : FeatureBinding<WebViewViewModel>(component, root) {
    val toolbar: MaterialToolbar = root.findViewById(R.id.toolbar)
    /**
     * The web-view dialog holds only its toolbar and compose view and wires nothing to
     * WebViewViewModel.
     */
    val composeView: ComposeView = root.findViewById(R.id.compose_view)
}

/** fragment_terms_and_conditions: the terms, and accepting updated ones. */
class TermsAndConditionsBinding(component: Any?, root: View) : FeatureBinding<TermsAndConditionsViewModel>(component, root) {
    /**
     * The scroll view and content text are left for the screen to fill; bindViewModel touches only
     * the accept button.
     */
    val scrollViewContent: ScrollView = root.findViewById(R.id.scroll_view_content)
    val txtContent: TextView = root.findViewById(R.id.txt_content)
    val btnAccept: Button = root.findViewById(R.id.btn_accept)

    override fun bindViewModel(viewModel: TermsAndConditionsViewModel) {
        btnAccept.setOnClickListener { viewModel.decideUpdate() }
        // The accept button shows only while showAcceptButton is true, and GONE also frees its
        // space in the layout.
        viewModel.showAcceptButton.follow { btnAccept.visibility = if (it) View.VISIBLE else View.GONE }
    }
}

/** fragment_privacy_policy: the policy, and agreeing to it. */
class LayoutPrivacyPolicyBinding(component: Any?, root: View) : FeatureBinding<PrivacyPolicyViewModel>(component, root) {
    val scrollViewContent: ScrollView = root.findViewById(R.id.scroll_view_content)
    val txtContent: TextView = root.findViewById(R.id.txt_content)
    val btnAccept: Button = root.findViewById(R.id.btn_accept)

    override fun bindViewModel(viewModel: PrivacyPolicyViewModel) {
        btnAccept.setOnClickListener { viewModel.decide() }
        // Here the button's visibility follows actionsEnabled rather than a show flag, and
        // accepting calls decide.
        viewModel.actionsEnabled.follow { btnAccept.visibility = if (it) View.VISIBLE else View.GONE }
    }
}

/** dialog_qr_code. */
class QrCodeDialogBinding(component: Any?, root: View) : FeatureBinding<QrCodeViewModel>(component, root) {
    /**
     * Only this compose view is bound, and no listener or follow is attached.
     */
    val composeView: ComposeView = root.findViewById(R.id.compose_view)
}
