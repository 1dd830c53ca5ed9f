/*
 * Parses the profile JSON handed to the constructor into userState once, at construction, and
 * exposes it to the view. hasEmail derives a flag from that state, and openCompanySettings
 * forwards the user's company id to the navigator.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import navigation.ProfileNavigator
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.squareup.moshi.Moshi

class ProfileViewModel(private val profileJson: String?, private val profileNavigator: ProfileNavigator) : ViewModel(),
    ProgressViewModel {

    override val progress = MutableLiveData(false)

    val userState = MutableLiveData<User?>()

    // The profile is handed over as a nullable JSON argument; a missing one is treated as an error.
    init {
        val adapter = Moshi.Builder().build().adapter(User::class.java)
        profileJson ?: throw Exception()
        userState.value = adapter.fromJson(profileJson)
    }

    val hasEmail: LiveData<Boolean?> = userState.map { user ->
        if (user?.email == null) {
            false
        } else {
            user.email?.let { !it.isBlank() }
        }
    }

    fun openCompanySettings() {
        // Does nothing when no user is loaded or the user has no company.
        userState.value?.company?.let { profileNavigator.openCompany(it.id) }
    }
}
