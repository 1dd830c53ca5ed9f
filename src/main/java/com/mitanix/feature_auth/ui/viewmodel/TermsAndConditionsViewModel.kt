/*
 * Presents the current agreement from CurrentAgreementViewModel. Its HTML, title and popup text
 * are derived with LiveData map over valueLive, while the accept button and status follow
 * errorState. Construction binds the loading sources of both the agreement source and the
 * TermsStep to progress, then triggers a refresh so data starts loading as soon as the view model
 * exists. decideUpdate submits acceptance through TermsStep and navigates on success; clearTerms
 * only refreshes again.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.ProgressHelper.bindProgressSources
import app.auth.agreement.CurrentAgreementViewModel
import onboarding.Agreement
import app.auth.steps.TermsStep
import app.auth.steps.TermsStep.Input
import app.auth.steps.TermsStep.TermsResult
import app.storage.MessageNotifier
import navigation.AuthTokenStore
import app.util2.fromHtml

class TermsAndConditionsViewModel(
    private val showActionButtons: Boolean?,
    private val showPopup: Boolean?,
    private val authNavigator: AuthTokenStore,
    private val termsAndConditionsRepository: CurrentAgreementViewModel,
    private val decideUpdateTermsAndConditionsUseCase: TermsStep
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    private val termsData: LiveData<Agreement?> = termsAndConditionsRepository.valueLive

    /**
     * Parsed from the agreement's name field, not content; a null agreement or name gives null.
     */
    val htmlContent: LiveData<CharSequence?> = termsData.map { data ->
        data?.name?.fromHtml()
    }

    /**
     * The title comes from the content field, so name and content feed the opposite outputs from
     * what their names suggest.
     */
    val titleText: LiveData<String?> = termsData.map { data ->
        data?.content
    }

    val status: LiveData<Boolean?> = termsAndConditionsRepository.errorState.map { it!! }

    // Accept button is shown only while the terms are not yet accepted
    val showAcceptButton: LiveData<Boolean> = termsAndConditionsRepository.errorState.map {
        // Uses the non-short-circuit Boolean and. It is true only when errorState is false and
        // showActionButtons is exactly true, so a null showActionButtons counts as false.
        !it and (showActionButtons == true)
    }

    val popupData: LiveData<Pair<String?, String?>> = termsData.map { data ->
        if (true == showPopup) {
            Pair(data?.popupTitle, data?.popupContent)
        } else {
            Pair(null, null)
        }
    }

    init {
        bindProgressSources(this, termsAndConditionsRepository.getIsLoading() as LiveData<Boolean>)
        bindProgressSources(this, decideUpdateTermsAndConditionsUseCase.loading)
        termsAndConditionsRepository.refresh()
    }

    fun decideUpdate() {
        // Input(true) is fixed, so every call submits the same flag. The when branches on
        // ErrorMessage and Success.
        decideUpdateTermsAndConditionsUseCase.execute(Input(true)) { termsResult ->
            when(termsResult) {
                is TermsResult.ErrorMessage -> {
                    MessageNotifier.showMessage(termsResult.errorMessage)
                }
                is TermsResult.Success -> {
                    authNavigator.openDestination503()
                }
            }
        }
    }

    fun clearTerms() {
        termsAndConditionsRepository.refresh()
    }
}
