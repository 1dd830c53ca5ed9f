package com.mitanix.feature_auth.ui.viewmodel

import ag.StringResources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.auth.steps.VerificationSubmitter
import app.auth.steps.VerificationSubmitter.SubmitInput
import app.auth.steps.VerificationSubmitter.SubmitResult
import app.storage.MessageNotifier
import jg.AuthTokenStore
import settings.repository.SettingsRepository

class SignUpViewModel(
    private val authNavigator: AuthTokenStore,
    private val signUpUseCase: VerificationSubmitter,
    settingsRepository : SettingsRepository
) : ViewModel(), ProgressViewModel {

    override val showProgress = MutableLiveData(false)
    val errorMessage = MutableLiveData<String?>()
    val submitEnabled = MutableLiveData(false)
    val settings = settingsRepository.settings()

    init {
        // Registers the submitter's loading state as a source for showProgress, so progress
        // follows the submission.
        addSources(signUpUseCase.loadingState())
    }

    fun signUp(fullName: String, message: String) {
        errorMessage.value = null  // Clear previous errors

        signUpUseCase.execute(SubmitInput(fullName, message)) { result ->
            when (result) {
                is SubmitResult.SuccessResult -> {
                    authNavigator.onSignUpCompleted()
                }
                is SubmitResult.InvalidNameResult -> {
                    // Only the name checks are shown inline through errorMessage.
                    errorMessage.value = StringResources.INVALID_NAME
                }
                is SubmitResult.EmptyNameResult -> {
                    errorMessage.value = StringResources.EMPTY_NAME
                }
                is SubmitResult.ErrorMessageResult -> {
                    // Other failures go to the global notifier and leave errorMessage null, so no
                    // inline error appears.
                    MessageNotifier.showMessage(result.errorMessage)
                }
            }
        }
    }

    fun navigateBack() {
        authNavigator.navigateBack()
    }

    // TextWatcher callback — clears errors and enables submit on any text change
    fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        errorMessage.value = null  // Clear error when user types
        // Submit stays disabled until the first edit. Any change enables it, even clearing the
        // field; an empty name then comes back as EmptyNameResult.
        submitEnabled.value = true
    }
}
