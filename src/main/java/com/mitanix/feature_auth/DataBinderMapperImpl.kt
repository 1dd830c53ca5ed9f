package com.mitanix.feature_auth

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.mitanix.feature_auth.databinding.BuildingClarificationBinding
import com.mitanix.feature_auth.databinding.CodeVerificationBinding
import com.mitanix.feature_auth.databinding.ForbiddenEmailBinding
import com.mitanix.feature_auth.databinding.FragmentSignUpBinding
import com.mitanix.feature_auth.databinding.FragmentSignUpSuccessBinding
import com.mitanix.feature_auth.databinding.FragmentWebViewDialogBinding
import com.mitanix.feature_auth.databinding.LayoutPrivacyPolicyBinding
import com.mitanix.feature_auth.databinding.QrCodeDialogBinding
import com.mitanix.feature_auth.databinding.SignInBinding
import com.mitanix.feature_auth.databinding.TermsAndConditionsBinding

/**
 * Binds the feature screens' data-binding layouts: for each layout, the binding class that holds
 * its views and variables. Other features add their layouts to [bindings].
 */
class DataBinderMapperImpl : DataBinderMapper() {
    private val bindings: Map<Int, (Any?, View) -> ViewDataBinding> = mapOf(
        R.layout.fragment_sign_in to ::SignInBinding,
        R.layout.fragment_code_verification to ::CodeVerificationBinding,
        R.layout.fragment_sign_up to ::FragmentSignUpBinding,
        R.layout.fragment_sign_up_success to ::FragmentSignUpSuccessBinding,
        R.layout.fragment_forbidden_email to ::ForbiddenEmailBinding,
        R.layout.fragment_building_clarification to ::BuildingClarificationBinding,
        R.layout.fragment_web_view_dialog to ::FragmentWebViewDialogBinding,
        R.layout.fragment_terms_and_conditions to ::TermsAndConditionsBinding,
        R.layout.fragment_privacy_policy to ::LayoutPrivacyPolicyBinding,
        R.layout.dialog_qr_code to ::QrCodeDialogBinding,
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        bindings[layoutId]?.invoke(component, view)

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? =
        views?.singleOrNull()?.let { getDataBinder(component, it, layoutId) }

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = if (localId == com.mitanix.baseapp.BR.viewModel) "viewModel" else null
}
