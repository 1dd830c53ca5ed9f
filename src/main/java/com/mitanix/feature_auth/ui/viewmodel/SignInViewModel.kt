/*
 * Backs the sign-in screen: it keeps the typed email, validates it, looks up the company behind it
 * and turns that lookup into the SSO button label and the next navigation step. The companyCheck
 * value is the shared state: onEmailChanged clears it, checkCompanyForEmail fills it, and a
 * successful challenge-code request in handleCompanies stores the returned SSO link on it, so a
 * later SSO click can open the browser straight away. Results from the email challenge, UUID login
 * and challenge-code calls arrive in callbacks and end either in an authNavigator destination or a
 * MessageNotifier message.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.BaseApplication
import app.account.AppStateRepository
import app.analytics.EventFieldGroup
import app.analytics.EventLevel
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.auth.agreement.ContactListStore
import app.auth.steps.AppStateResetAction
import app.auth.steps.ChallengeCodeAction
import app.auth.steps.CompanyCheckUseCase
import app.auth.steps.EmailChallenge
import app.auth.steps.LoginWithUuid
import app.data.provider.RefreshSessionUseCase
import app.storage.MessageNotifier
import app.util.isValidEmail
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.base.domain.entity.BrandPlus
import com.mitanix.baseapp.domain.entity.SsoProviderType
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.ProgressHelper.bindProgressSources
import com.mitanix.feature_auth.R
import navigation.AuthTokenStore
import onboarding.CompanyCheck
import settings.repository.SettingsRepository
import app.util.hasText

class SignInViewModel(
    ssoUuidResult: String?,
    private val authNavigator: AuthTokenStore,
    private val appStateRepository: AppStateRepository,
    private val signInUseCase: EmailChallenge,
    private val continueAnonymouslyUseCase: AppStateResetAction,
    private val checkCompanyUseCase: CompanyCheckUseCase,
    private val signInSsoUseCase: LoginWithUuid,
    private val updateUserUseCase: RefreshSessionUseCase,
    private val decidePrivacyPolicyUseCase: ChallengeCodeAction,
    private val buildingClarificationPossibilitiesRepository: ContactListStore,
    private val firebaseAnalytics: FirebaseAnalytics,
    settingsRepository: SettingsRepository,
) : ViewModel(), ProgressViewModel {

    /**
     * Bound in init to the loading states of the sign-in, SSO and session-refresh use cases.
     */
    override val progress = MutableLiveData(false)

    val emailError = MutableLiveData<Int?>()
    val email = MutableLiveData<String?>(null)
    val companyCheckState = checkCompanyUseCase.loading
    val textChanged = MutableLiveData(false)
    /**
     * Last company lookup for the current email. It is null until checkCompanyForEmail succeeds
     * and again after every edit, so handleCompanies and the SSO link never use a result from an
     * earlier address.
     */
    private val companyCheck = MutableLiveData<CompanyCheck?>(null)
    val emailValid = MutableLiveData(false)
    /** The brand's logo shows above the form and fades as the toolbar collapses. */
    val showLogoOnScroll = BuildingConfig.brandPlus.splashScreenType == BrandPlus.SplashScreenType.CUSTOM
    val settingsState = settingsRepository.valueState

    // The provider only counts when the company also has a valid SSO link
    private val ssoProviderType = companyCheck.map { company ->
        if (company?.ssoProvider == null || company.ssoLink?.hasText() != true) {
            null
        } else {
            company.ssoProvider
        }
    }

    /**
     * Recomputed each time ssoProviderType emits. It also reads companyCheck directly, so a null
     * link yields the generic label before the provider is looked at; the label is resolved to a
     * string through the application instance.
     */
    val ssoButtonText = ssoProviderType.map { ssoType ->
        val textRes = when {
            companyCheck.value?.ssoLink == null -> R.string.sso_sign_in
            ssoType == SsoProviderType.OKTA -> R.string.sso_sign_in_okta
            ssoType == SsoProviderType.AZURE -> R.string.sso_sign_in_azure
            ssoType == SsoProviderType.GOOGLE -> R.string.sso_sign_in_google
            else -> R.string.sso_sign_in
        }
        BaseApplication.instance.getString(textRes)
    }

    init {
        bindProgressSources(this, signInUseCase.loading, signInSsoUseCase.loading, updateUserUseCase.loading)
        // A UUID handed in at construction starts the SSO login at once.
        ssoUuidResult?.let { loginWithUuid(it) }
    }

    /**
     * Runs the email challenge for the current email, which must be non-null here. The callback
     * receives an SSO URL only on the building-clarification path, when handleCompanies resolves a
     * single company and location and the server returns a link; every other outcome navigates or
     * shows a message.
     */
    private fun signIn(callback: (String) -> Unit) {
        val emailValue = email.value!!
        signInUseCase.execute(EmailChallenge.Input(emailValue)) { result ->
            when (result) {
                EmailChallenge.ChallengeResult.ForbiddenEmail -> {
                    authNavigator.openDestination303()
                }
                EmailChallenge.ChallengeResult.BuildingClarification -> {
                    // If the stored lookup still has several choices, they are saved and the
                    // clarification destination opens with the email.
                    handleCompanies(
                        codeAction = { ssoUrl ->
                            if (ssoUrl != null) {
                                callback(ssoUrl)
                            } else {
                                authNavigator.openDestination302WithEmail(email.value!!)
                            }
                        },
                        notSkippedCallback = {
                            authNavigator.openDestination301WithEmail(email.value!!)
                        }
                    )
                }
                EmailChallenge.ChallengeResult.CodeVerification -> {
                    authNavigator.openDestination302WithEmail(email.value!!)
                }
                EmailChallenge.ChallengeResult.LockedUser -> {
                    MessageNotifier.showStringResource(R.string.error_user_locked)
                }
                EmailChallenge.ChallengeResult.TerminatedUser -> {
                    MessageNotifier.showStringResource(R.string.error_user_terminated)
                }
                EmailChallenge.ChallengeResult.DisabledRegistration -> {
                    MessageNotifier.showStringResource(R.string.error_registration_disabled)
                }
                EmailChallenge.ChallengeResult.InvalidEmailDomain -> {
                    MessageNotifier.showStringResource(R.string.error_invalid_email_domain)
                }
                is EmailChallenge.ChallengeResult.ErrorMessage -> {
                    MessageNotifier.showMessage(result.errorMessage)
                }
            }
        }
    }

    private fun loginWithUuid(uuid: String) {
        signInSsoUseCase.execute(LoginWithUuid.Input(uuid)) { result ->
            when (result) {
                is LoginWithUuid.LoginResult.LoggedInUser -> {
                    // After the SSO login the session is refreshed with the flag set; navigation
                    // waits for UserUpdated, and any other event leaves the user on this screen.
                    updateUserUseCase.execute(RefreshSessionUseCase.Input(true)) { event ->
                        if (event == RefreshSessionUseCase.Event.UserUpdated) {
                            authNavigator.openDestination304()
                        }
                    }
                }
                is LoginWithUuid.LoginResult.ErrorMessage -> {
                    MessageNotifier.showMessage(result.errorMessage)
                }
            }
        }
    }

    /**
     * Resolves the company step from the stored lookup, sending a challenge-code request only for
     * exactly one company whose lookup carries a locationId or which has one location group
     * holding one location. Example: one company, locationId null, locations = [group with
     * [location 5]] sends 5; with locationId 9, 9 is sent whatever the locations are; two
     * companies go to the clarification store and notSkippedCallback. With no lookup stored,
     * nothing happens.
     */
    private fun handleCompanies(codeAction: (String?) -> Unit, notSkippedCallback: () -> Unit) {
        val companyCheck = this.companyCheck.value
        val companies = companyCheck?.companies
        val companyLocationId = companyCheck?.locationId

        val firstCompanySize = companies?.firstOrNull()?.locations?.size
        val firstCompanyLocations = companies?.firstOrNull()?.locations?.firstOrNull()?.locations
        val firstLocationSize = firstCompanyLocations?.size

        if (companies?.size == 1 && (companyLocationId != null || (firstCompanySize == 1 && firstLocationSize == 1))) {
            val emailValue = email.value!!
            val companyId = companies.first().id
            // The !! holds because a null companyLocationId only reaches here when the inner list
            // has exactly one entry.
            val locationId = companyLocationId ?: firstCompanyLocations!!.first().id
            decidePrivacyPolicyUseCase.execute(
                ChallengeCodeAction.Input(
                    true,
                    emailValue,
                    companyId,
                    locationId
                )
            ) { result ->
                if (result is ChallengeCodeAction.ChallengeCodeResult.ErrorMessage) {
                    MessageNotifier.showMessage(result.errorMessage)
                } else if (result is ChallengeCodeAction.ChallengeCodeResult.Success) {
                    // The existing lookup object gets the new link in place and is posted again,
                    // so ssoButtonText is recomputed and the next SSO click can use the link
                    // directly.
                    this.companyCheck.postValue(this.companyCheck.value
                        ?.apply { ssoLink = result.requestChallengeCodeResponseJson.ssoLink })
                    // A null link means no SSO for this company, and callers then navigate with
                    // the email instead of opening a browser.
                    codeAction(result.requestChallengeCodeResponseJson.ssoLink)
                }
            }
        } else if (companies != null) {
            buildingClarificationPossibilitiesRepository.replaceItems(companies)
            notSkippedCallback()
        }
    }

    fun onHelpClicked() {
        this.authNavigator.openDestination310WithoutActionButtons()
    }

    fun openTerms() {
        authNavigator.openDestination300WithoutActionButtons()
    }

    fun onContinueAnonymouslyClicked() {
        // Navigation happens only on Success; any other result is ignored here.
        continueAnonymouslyUseCase.execute(null) { result ->
            if (result is AppStateResetAction.AppStateReset.Success) {
                authNavigator.openDestination304()
            }
        }
    }

    fun onForgotPasswordClicked() {
        authNavigator.navigateToForgotPassword()
    }

    fun onSsoLoginClicked(browserCallback: (String) -> Unit) {
        // A null email is checked as an empty string, so it fails validation and the form error is
        // shown without any request.
        if (!isValidEmail(email.value ?: "")) {
            firebaseAnalytics.logActionResult(
                ActionResultType.ActionInvalidForm,
                context = EventFieldGroup.SignIn,
                screen = EventLevel.Warning,
            )
            emailError.value = R.string.error_invalid_email
            return
        }
        // A link cached by an earlier challenge-code success skips the company step entirely.
        val ssoLink = this.companyCheck.value?.ssoLink
        if (ssoLink != null) {
            browserCallback(ssoLink)
        } else {
            handleCompanies(
                codeAction = { ssoUrl ->
                    if (ssoUrl != null) {
                        browserCallback(ssoUrl)
                    } else {
                        authNavigator.openDestination302WithEmail(email.value!!)
                    }
                },
                notSkippedCallback = { signIn(browserCallback) }
            )
        }
    }


    fun onEmailChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // Clearing the lookup first makes the SSO label fall back, and a link found for the
        // previous address can't be opened.
        companyCheck.value = null
        textChanged.value = true
        email.value = text.toString()
        emailError.value = null
        emailValid.value = isValidEmail(text.toString())
    }

    fun checkCompanyForEmail(successCallback: (() -> Unit)? = null) {
        // Requires onEmailChanged to have set email; an invalid address sends no request and never
        // calls successCallback.
        val emailValue = email.value!!
        if (isValidEmail(emailValue)) {
            checkCompanyUseCase.execute(
                CompanyCheckUseCase.Input(emailValue)
            ) { result ->
                if (result is CompanyCheckUseCase.CompanyCheckResult.ErrorMessage) {
                    MessageNotifier.showMessage(result.errorMessage)
                } else if (result is CompanyCheckUseCase.CompanyCheckResult.Success) {
                    // successCallback runs before companyCheck holds the new result, because
                    // postValue applies it later on the main thread.
                    successCallback?.invoke()
                    companyCheck.postValue(result.companyCheck)
                }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Marks the tutorial finished each time the screen starts.
        appStateRepository.markTutorialFinished()
    }
}
