/*
 * Holds the persisted app state, where each property has a default so any can be omitted when
 * built.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppState(
    var authState: AuthState = AuthState.DEFAULT,
    var tutorialState: TutorialState = TutorialState.DEFAULT,
    var apiToken: Token? = null,
    var firebaseToken: String? = null,
    var developerModeOn: Boolean = false
)
