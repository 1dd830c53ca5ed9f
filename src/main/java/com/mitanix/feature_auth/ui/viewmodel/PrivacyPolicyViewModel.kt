/*
 * Backs a privacy-policy screen by turning the agreement held in privacyPolicyRepository into
 * LiveData for the HTML body, the title, the popup text and the button state, and by submitting an
 * acceptance. Construction binds three loading sources into progress and starts the first load,
 * and refreshPolicy loads again. decide picks one of two use cases depending on whether a user
 * email was given. Each use case either shows its error message through MessageNotifier or
 * navigates through authNavigator on success.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.ProgressHelper.bindProgressSources
import app.storage.MessageNotifier
import onboarding.Agreement
import navigation.AuthTokenStore
import app.auth.agreement.AgreementLoadViewModel
import app.auth.steps.ChallengeCodeAction
import app.auth.steps.PrivacyPolicyStep
import app.util2.fromHtml

class PrivacyPolicyViewModel(
    private val userEmail: String?,
    private val privacyPolicyRepository: AgreementLoadViewModel,
    private val showActionButtons: Boolean?,
    private val showPopup: Boolean?,
    private val authNavigator: AuthTokenStore,
    private val decidePrivacyPolicyUseCase: ChallengeCodeAction,
    private val decideUpdatePrivacyPolicyUseCase: PrivacyPolicyStep
) : ViewModel(), ProgressViewModel {

    /**
     * Parses the agreement's name field as HTML, and yields null when there is no agreement or no
     * name.
     */
    private object HtmlMapper : Function1<Agreement?, Spanned?> {
        override fun invoke(privacy: Agreement?): Spanned? =
            privacy?.name?.fromHtml()
    }

    /**
     * Takes the title text from the agreement's content field, and yields null when there is no
     * agreement.
     */
    private object TitleMapper : Function1<Agreement?, String?> {
        override fun invoke(privacy: Agreement?): String? =
            privacy?.content
    }

    private object AcceptedMapper : Function1<Boolean?, Boolean> {
        override fun invoke(error: Boolean?): Boolean =
            error!!
    }

    val policyContent: LiveData<Spanned?> =
        privacyPolicyRepository.valueLive.map(HtmlMapper)
    val policyTitle: LiveData<String?> =
        privacyPolicyRepository.valueLive.map(TitleMapper)
    val accepted: LiveData<Boolean> =
        privacyPolicyRepository.errorState.map(AcceptedMapper)

    /**
     * Buttons are enabled only when there is no error and showActionButtons is exactly true, so a
     * null flag counts as false: error=false with showActionButtons=null gives false.
     */
    val actionsEnabled: LiveData<Boolean> =
        privacyPolicyRepository.errorState.map { error ->
            error.not() and (showActionButtons == true)
        }

    /**
     * When showPopup is null or false, this emits (null, null) whatever agreement is loaded.
     */
    val popupContent: LiveData<Pair<String?, String?>> =
        privacyPolicyRepository.valueLive.map { privacy ->
            if (showPopup == true)
                Pair(privacy?.popupTitle, privacy?.popupContent)
            else Pair(null, null)
        }

    private val loading = MutableLiveData(false)

    init {
        // Joins the repository's loading state and both use cases' loading states into this
        // ViewModel's progress before the initial refresh starts.
        bindProgressSources(
            this,
            privacyPolicyRepository.getIsLoading() as LiveData<Boolean>,
            decidePrivacyPolicyUseCase.loading,
            decideUpdatePrivacyPolicyUseCase.loading
        )
        privacyPolicyRepository.refresh()
    }

    override val progress: MutableLiveData<Boolean> get() = loading

    /** ------------------ Business Logic ------------------ **/

    private fun submitPrivacyDecision() {
        // Only reached through decide when userEmail is non-null, so the assertion holds on that
        // path.
        val email = userEmail!!
        val companyId = privacyPolicyRepository.agreementId
        val floorId = privacyPolicyRepository.revisionId

        // Sends the repository's agreementId and revisionId as companyId and floorId. On success,
        // navigation carries the same email onward.
        decidePrivacyPolicyUseCase.execute(
            ChallengeCodeAction.Input(
                agreeWithPrivacy = true,
                userEmail = email,
                companyId = companyId,
                floorId = floorId
            )
        ) {
            when (it) {
                is ChallengeCodeAction.ChallengeCodeResult.ErrorMessage ->
                    MessageNotifier.showMessage(it.errorMessage)

                is ChallengeCodeAction.ChallengeCodeResult.Success ->
                    authNavigator.openDestination500WithEmail(userEmail)
            }
        }
    }

    private fun submitUpdateDecision() {
        decideUpdatePrivacyPolicyUseCase.execute(
            PrivacyPolicyStep.Input(agreeWithPrivacyPolicy = true)
        ) {
            when (it) {
                is PrivacyPolicyStep.PrivacyResult.ErrorMessage ->
                    MessageNotifier.showMessage(it.errorMessage)

                is PrivacyPolicyStep.PrivacyResult.Success ->
                    authNavigator.openDestination501()
            }
        }
    }

    /**
     * A supplied email selects the first-time acceptance flow, and no email selects the
     * policy-update flow.
     */
    fun decide() {
        if (userEmail != null) submitPrivacyDecision()
        else submitUpdateDecision()
    }

    fun refreshPolicy() {
        privacyPolicyRepository.refresh()
    }
}
