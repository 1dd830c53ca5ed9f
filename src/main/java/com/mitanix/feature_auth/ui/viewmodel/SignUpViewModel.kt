/*
 * Drives a sign-up form. signUp clears any shown error and passes the full name and message to the
 * VerificationSubmitter, then maps each SubmitResult to one of three outcomes: navigation through
 * the AuthTokenStore, a string resource id in errorMessage for the screen to show, or a global
 * message via MessageNotifier. Typing clears errorMessage and turns submitEnabled on. progress
 * follows the submitter's loading source, which is bound once at construction.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.ProgressHelper.bindProgressSources
import com.mitanix.feature_auth.R
import app.auth.steps.VerificationSubmitter
import app.auth.steps.VerificationSubmitter.Input
import app.auth.steps.VerificationSubmitter.SubmitResult
import app.storage.MessageNotifier
import navigation.AuthTokenStore
import settings.repository.SettingsRepository

class SignUpViewModel(
    private val authNavigator: AuthTokenStore,
    private val signUpUseCase: VerificationSubmitter,
    settingsRepository : SettingsRepository
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)
    /**
     * Holds a string resource id for the inline error, or null when none is shown. Name validation
     * failures land here, while error text from the submitter goes to MessageNotifier instead.
     */
    val errorMessage = MutableLiveData<Int?>()
    val submitEnabled = MutableLiveData(false)
    val settings = settingsRepository.valueState

    init {
        // Binding runs once in init, so progress is tied to the submitter for the whole life of
        // this view model.
        bindProgressSources(this, signUpUseCase.loading)
    }

    fun signUp(fullName: String, message: String) {
        errorMessage.value = null  // Clear previous errors

        signUpUseCase.execute(Input(fullName, message)) { result ->
            when (result) {
                is SubmitResult.Success -> {
                    authNavigator.openDestination305()
                }
                is SubmitResult.InvalidName -> {
                    // postValue can be called from any thread and delivers the id to observers on
                    // the main thread afterwards.
                    errorMessage.postValue(R.string.invalid_name)
                }
                is SubmitResult.EmptyName -> {
                    errorMessage.postValue(R.string.empty_name)
                }
                is SubmitResult.ErrorMessage -> {
                    // This branch leaves errorMessage null, so the form shows no inline error for
                    // it.
                    MessageNotifier.showMessage(result.errorMessage)
                }
            }
        }
    }

    fun navigateBack() {
        authNavigator.openDestination306()
    }

    // TextWatcher callback — clears errors and enables submit on any text change
    fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        errorMessage.value = null  // Clear error when user types
        submitEnabled.value = true
    }
}
