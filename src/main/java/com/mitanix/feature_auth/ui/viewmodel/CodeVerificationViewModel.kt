/*
 * Backs the verification-code screen. verifyCode sends the entered code and email to
 * CodeVerificationAction and routes on the result, while resendCode asks ResendCodeStep for a new
 * code. Failures land in errorMessage, and each new attempt clears it first. Progress combines the
 * verify, resend and settings loading sources, and settings are refreshed on every resume.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.listing.SingleEventLiveData
import app.auth.steps.AppStateResetAction
import app.auth.steps.CodeVerificationAction
import app.auth.steps.ResendCodeStep
import app.account.AppStateRepository
import navigation.AuthTokenStore
import app.storage.MessageNotifier
import com.mitanix.feature_auth.R
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.ProgressHelper.bindProgressSources
import settings.repository.SettingsRepository

/**
 * Enter verification code screen
 */
class CodeVerificationViewModel(
	private val userEmail: String,
	private val authNavigator: AuthTokenStore,
	private val verifyCodeUseCase: CodeVerificationAction,
	private val resendVerificationCodeUseCase: ResendCodeStep,
	private val settingsRepository: SettingsRepository,
	private val continueAnonymouslyUseCase: AppStateResetAction,
	private val appStateRepository: AppStateRepository
) : ViewModel(), ProgressViewModel {
	
	private val loading = MutableLiveData(false)
	
	override val progress: MutableLiveData<Boolean> get() = loading
	
	val errorMessage =
		MutableLiveData<Any?>()
	
	val verifiedEvent = SingleEventLiveData<Any>()
	
	val settings = settingsRepository.valueState
	
	/**
	 * postValue applies later on the main thread, so a clear followed quickly by an error leaves
	 * only the error.
	 */
	private fun clearError() {
		errorMessage.postValue(null)
	}
	
	/**
	 * Posts a fresh object each time so every trigger is a distinct value; it is called after a
	 * successful resend.
	 */
	fun triggerVerified() {
		verifiedEvent.postValue(Any())
	}
	
	fun continueAnonymously() {
		continueAnonymouslyUseCase.execute(null, { if (it is AppStateResetAction.AppStateReset.Success) authNavigator.openDestination402() })
	}
	
	fun resendCode() {
		clearError()
		// Resends only when the loading value is false; a null loading value also skips the
		// request, as does one already running.
		resendVerificationCodeUseCase.loading.value?.takeIf {!it}?.let {
			resendVerificationCodeUseCase.execute(ResendCodeStep.Input(userEmail), {
				when (it) {
					is ResendCodeStep.ResendResult.Success -> {
						triggerVerified()
						MessageNotifier.showStringResource(R.string.code_sent)
					}
					
					is ResendCodeStep.ResendResult.Error -> errorMessage.postValue(it.exception.message)
					is ResendCodeStep.ResendResult.ConnectionFailed -> errorMessage.postValue(R.string.generic_error)
					
					else -> Unit
				}
			})
		}
		
	}
	
	fun verifyCode(code: String) {
		clearError()
		verifyCodeUseCase.execute(CodeVerificationAction.CodeInput(code, userEmail), {
			when (it) {
				is CodeVerificationAction.VerificationResult.SignUpRequired -> {
					// Opens destination 403 only when settings are loaded, special offers are
					// enabled and the shown flag is unset. For example, enabled with the flag
					// unset gives 403, while enabled with the flag set gives 401.
					settingsRepository.valueState.value.takeIf {it?.modules?.specialOffers?.enabled == true && !appStateRepository.readFlag(PreferenceKey.SPECIAL_OFFER_PERMISSION_SHOWN)}?.let {
						authNavigator.openDestination403()
					} ?: authNavigator.openDestination401()
				}

                is CodeVerificationAction.VerificationResult.WaitForVerification -> {
                    // Same special-offers check as above, falling back to destination 402 instead
                    // of 401.
                    settingsRepository.valueState.value.takeIf {it?.modules?.specialOffers?.enabled == true && !appStateRepository.readFlag(PreferenceKey.SPECIAL_OFFER_PERMISSION_SHOWN)}?.let {
                        authNavigator.openDestination403()
                    } ?: authNavigator.openDestination402()
                }
				
				is CodeVerificationAction.VerificationResult.Success -> {
					// Identical to the WaitForVerification branch, so both outcomes end on the
					// same screens.
					settingsRepository.valueState.value.takeIf {it?.modules?.specialOffers?.enabled == true && !appStateRepository.readFlag(PreferenceKey.SPECIAL_OFFER_PERMISSION_SHOWN)}?.let {
						authNavigator.openDestination403()
					} ?: authNavigator.openDestination402()
				}
				
				is CodeVerificationAction.VerificationResult.WrongCode -> errorMessage.postValue(it.message)
				is CodeVerificationAction.VerificationResult.ResetCode -> errorMessage.postValue(it.message)
				
				is CodeVerificationAction.VerificationResult.Error -> errorMessage.postValue(it.exception.message)
				
				is CodeVerificationAction.VerificationResult.InvalidCode -> errorMessage.postValue(R.string.invalid_code)
				is CodeVerificationAction.VerificationResult.ConnectionFailed -> errorMessage.postValue(R.string.generic_error)
				
				else -> Unit
			}
		})
	}

    init {
        // The spinner shows while any one of the three sources reports loading.
        bindProgressSources(this, verifyCodeUseCase.loading, resendVerificationCodeUseCase.loading, settingsRepository.loading)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Keeps the settings read by verifyCode's special-offers check recent.
        settingsRepository.refresh()
    }
}
