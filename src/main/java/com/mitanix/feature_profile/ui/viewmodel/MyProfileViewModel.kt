/*
 * Backs the profile screen: it exposes the signed-in user, settings, app state, upload state and
 * the profile photo. It handles photo changes and sign-out. A chosen photo is first posted to
 * photoState and then the user is refreshed, so that photo's mapping picks it up. Progress follows
 * the edit-profile use case's loading.
 */
package com.mitanix.feature_profile.ui.viewmodel

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.data.provider.LogoutUseCase
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.listing.SingleEventLiveData
import navigation.ProfileNavigator
import app.photoupload.PhotoUploadViewModel
import app.photoupload.ProfileEditor
import settings.repository.SettingsRepository
import app.ui.state2.Loadable

class MyProfileViewModel(
    editProfileUseCase: ProfileEditor,
    appStateRepository: AppStateRepository,
    settingsRepository: SettingsRepository,
    private val profileNavigator: ProfileNavigator,
    private val signOutUseCase: LogoutUseCase,
    private val editProfilePhotoUseCase: PhotoUploadViewModel,
    private val signedInUserRepository: SignedInUserRepository
) : ViewModel(),
    ProgressViewModel,
    Loadable {

    private var selectedIndex = 0
    private val loading = MutableLiveData(false)
    private val messages =
        SingleEventLiveData<Boolean>()
    private val settings = settingsRepository.valueState
    private val signedInUser =
        signedInUserRepository.valueState
    val photoState = MutableLiveData<Image?>()
    // A locally chosen photo takes precedence over the stored profile image
    val photo = signedInUser.map {
        photoState.value ?: it?.image
    }
    val appState = appStateRepository.valueState
    val photoUploadState = editProfilePhotoUseCase.uploadState
    override val progress: MutableLiveData<Boolean> = loading
    override val loadingState: SingleEventLiveData<Boolean> = messages

    init {
        // Only the edit-profile loading is observed here; the photo upload reports through
        // photoUploadState.
        observeSources(editProfileUseCase.loading)
    }

    /**
     * retry and reload do the same thing: refresh the signed-in user.
     */
    fun retry() =
        reload()

    /** Loads the signed-in user again (also on each return to the screen). */
    override fun reload() = signedInUserRepository.refresh()

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun changePhoto(photoUri: String) {
        editProfilePhotoUseCase.execute(PhotoUploadViewModel.Input(photoUri)) {
            if (it is PhotoUploadViewModel.Result.Success) {
                // Only a Success changes anything; other results are ignored. postValue is used
                // because it may be called from any thread.
                photoState.postValue(Image(uri = photoUri))
                signedInUserRepository.refresh()
            }
        }
    }

    fun signOut() {
        // The logout takes no input. Navigation to openDestination1201 happens only on Success.
        signOutUseCase.execute(null) {
            if (it is LogoutUseCase.Result.Success) {
                profileNavigator.openDestination1201()
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Both interfaces declare onResume, so each is called explicitly, with ProgressViewModel
        // first.
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }
}
