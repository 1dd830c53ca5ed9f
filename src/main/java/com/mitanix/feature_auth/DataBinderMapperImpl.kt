package com.mitanix.feature_auth

import com.mitanix.feature_auth.databinding.BuildingClarificationBinding
import com.mitanix.feature_auth.databinding.CodeVerificationBinding
import com.mitanix.feature_auth.databinding.ForbiddenEmailBinding
import com.mitanix.feature_auth.databinding.FragmentSignUpBinding
import com.mitanix.feature_auth.databinding.FragmentSignUpSuccessBinding
import com.mitanix.feature_auth.databinding.FragmentWebViewDialogBinding
import com.mitanix.feature_auth.databinding.LayoutBinderMapper
import com.mitanix.feature_auth.databinding.LayoutPrivacyPolicyBinding
import com.mitanix.feature_auth.databinding.QrCodeDialogBinding
import com.mitanix.feature_auth.databinding.SignInBinding
import com.mitanix.feature_auth.databinding.TermsAndConditionsBinding

/** Binds the sign-in screens' data-binding layouts: for each layout, the binding class that holds its views and variables. */
class DataBinderMapperImpl : LayoutBinderMapper(mapOf(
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
))
