/*
 * Minimal model for the forbidden-email screen. It exposes a progress flag that starts false and
 * one action that opens destination 400.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import navigation.AuthTokenStore
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel

class ForbiddenEmailViewModel(
	private val authNavigator: AuthTokenStore
) : ViewModel(), ProgressViewModel {
	
	private val loading = MutableLiveData(false)
	
	override val progress: MutableLiveData<Boolean> get() = loading
	
	fun navigateBack() {
		authNavigator.openDestination400()
	}
}
