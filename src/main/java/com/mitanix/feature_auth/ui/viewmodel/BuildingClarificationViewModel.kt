/*
 * Drives a cascading company, location and unit picker and the SSO sign-in that follows it.
 * Picking a company by list position feeds `locations`, and picking a location feeds `units`. All
 * three selections go to LocationCheckAction. When that check succeeds, ChallengeCodeAction
 * receives the company and unit ids, and its response either hands an SSO link to the caller or
 * opens the email destination. Progress is bound only to ChallengeCodeAction's loading source.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.BaseApplication
import app.auth.agreement.ContactListStore
import app.auth.steps.AppStateResetAction
import app.auth.steps.ChallengeCodeAction
import app.auth.steps.LocationCheckAction
import app.auth.steps.LoginWithUuid
import navigation.AuthTokenStore
import app.data.provider.RefreshSessionUseCase
import app.storage.MessageNotifier
import com.mitanix.feature_auth.R
import app.util.findEnumConstant
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.domain.entity.SsoProviderType
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel.ProgressHelper.bindProgressSources
import settings.repository.SettingsRepository

class BuildingClarificationViewModel(
    private val userEmail: String,
    buildingClarificationPossibilitiesRepository: ContactListStore,
    private val clarifyBuildingUseCase: LocationCheckAction,
    private val continueAnonymouslyUseCase: AppStateResetAction,
    private val authNavigator: AuthTokenStore,
    private val decidePrivacyPolicyUseCase: ChallengeCodeAction,
    private val signInSsoUseCase: LoginWithUuid,
    private val updateUserUseCase: RefreshSessionUseCase,
    settingsRepository: SettingsRepository
) : ViewModel(), ProgressViewModel {
	
	private val loading = MutableLiveData(false)
	
	override val progress: MutableLiveData<Boolean> get() = loading
	
	val settings = settingsRepository.valueState
	
	private val selectedCompany = MutableLiveData<CompanyDetail?>(null)
	
	/**
	 * Created without an initial value, unlike selectedCompany, so `units` emits nothing until a
	 * location is set.
	 */
	private val selectedLocation = MutableLiveData<Location?>()
	
	private val selectedUnit = MutableLiveData<Location?>()
	
	val companies: LiveData<List<CompanyDetail>> = buildingClarificationPossibilitiesRepository.items
	
	val locations: LiveData<List<Location>?> = selectedCompany.map { it?.locations }
	
	val units: LiveData<List<Location>?> = selectedLocation.map { it?.locations }
	
	fun continueAnonymously() {
		// The reset takes no input, and only a Success result navigates; every other result is
		// ignored silently.
		continueAnonymouslyUseCase.execute(null, {
			when (it) {
				is AppStateResetAction.AppStateReset.Success -> authNavigator.openDestination406()
				else -> Unit
			}
		})
	}
	
	fun signInWithSso(loginViaSsoCallback: (String, SsoProviderType?) -> Unit) {
		// The selections may still be null here; LocationCheckAction's result decides which
		// message the user sees.
		clarifyBuildingUseCase.execute(LocationCheckAction.Input( selectedCompany.value, selectedLocation.value, selectedUnit.value), {
			when (it) {
				is LocationCheckAction.LocationResult2.Success ->
					run {
						// These `!!` assertions throw NullPointerException if the check reports
						// Success while the company or unit is unset.
						val companyId = selectedCompany.value!!.id
						val floorId = selectedUnit.value!!.id
						decidePrivacyPolicyUseCase.execute(ChallengeCodeAction.Input(true, userEmail, companyId, floorId), {
							// A non-null ssoLink goes to the callback. The provider string is
							// uppercased (for example "okta" becomes "OKTA") and passed to
							// findEnumConstant with UNKNOWN as the default, and a missing provider
							// gives a null type. Without a link, the flow falls back to the email
							// destination.
							when (it) {
								is ChallengeCodeAction.ChallengeCodeResult.ErrorMessage -> MessageNotifier.showMessage(it.errorMessage)
								
								is ChallengeCodeAction.ChallengeCodeResult.Success ->
									(it.requestChallengeCodeResponseJson.ssoLink?.let { link ->
										loginViaSsoCallback(link, it.requestChallengeCodeResponseJson.ssoProvider?.uppercase()?.let { ssoUpper -> SsoProviderType::class.findEnumConstant(ssoUpper, SsoProviderType.UNKNOWN) })
									}) ?: authNavigator.openDestination407WithEmail(userEmail)
								else -> Unit
							}
						})
					}
				
				is LocationCheckAction.LocationResult2.InvalidCompany -> MessageNotifier.showStringResource(R.string.invalid_company)
				is LocationCheckAction.LocationResult2.InvalidBuilding -> MessageNotifier.showStringResource(R.string.invalid_building)
				is LocationCheckAction.LocationResult2.InvalidFloor -> MessageNotifier.showStringResource(R.string.invalid_floor)
				else -> Unit
			}
		})
	}
	
	/**
	 * A null company or any provider other than the three listed gets the default label; the text
	 * is resolved through the application instance each time the company changes.
	 */
	val ssoLabels: LiveData<String> = selectedCompany.map {
		@StringRes
		val resId = when (it?.ssoProvider) {
			SsoProviderType.OKTA -> R.string.sso_okta
			SsoProviderType.AZURE -> R.string.sso_azure
			SsoProviderType.GOOGLE -> R.string.sso_google
			else -> R.string.sso_default
		}
		BaseApplication.instance.getString(resId)
	}

    /**
     * Returns the mutable holder itself, so callers can write a selection directly without going
     * through selectLocation.
     */
    fun getSelectedLocationData(): MutableLiveData<Location?> = selectedLocation

    fun getSelectedCompanyData(): MutableLiveData<CompanyDetail?> = selectedCompany

    fun getSelectedUnitData(): MutableLiveData<Location?> = selectedUnit

    /**
     * Indexes the list currently shown; a null list leaves the selection null, and a position
     * outside the list throws IndexOutOfBoundsException.
     */
    fun selectLocation(position: Int) {
        selectedLocation.value = locations.value?.get(position)
    }

    fun selectCompany(position: Int) {
        selectedCompany.value = companies.value?.get(position)
    }

    fun selectUnit(position: Int) {
        selectedUnit.value = units.value?.get(position)
    }
	
	init {
		// Placed after all property initializers, so everything it touches is already set.
		bindProgressSources(this, decidePrivacyPolicyUseCase.loading)
	}
}
