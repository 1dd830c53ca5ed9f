/*
 * Works out what access step a card format needs and sends the user there, and uploads a user
 * photo with a background work request. startAccessCheck runs the requirement use case on the IO
 * dispatcher, and its callback either navigates to the camera screen, issues the card and then
 * calls showCardFormatError, or opens the PIN screen. uploadImage turns progress on, enqueues the
 * upload and watches that request's WorkInfo until it finishes. On success it sends the returned
 * image id to the access API and refreshes the photo repository. Every finished state ends by
 * turning progress off and calling onFinished.
 */
package com.mitanix.component_access.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.access.command.AccessAction
import app.account.SignedInUserRepository
import access.api.AccessUserApi
import access.checkin.AccessRequirementsUseCase
import app.parking.UserPhotoViewModel
import app.util2.CoroutineLauncher
import com.mitanix.baseapp.data.worker.PhotoUploadWorker
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.json.request.UpdateUserAcsPhotoRequestJson
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import license.access.LicenseAccessView

class AccessCameraDialogViewModel(
    private val cardFormat: CardFormatNewJson?,
    signedInUserRepository: SignedInUserRepository,
    private val workManager: WorkManager,
    private val accessApi: AccessUserApi,
    private val acsUserPhotoRepository: UserPhotoViewModel,
    private val accessNavigator: LicenseAccessView,
    private val checkAccessPinCameraUseCase: AccessRequirementsUseCase,
) : ViewModel(), ProgressViewModel {
    /**
     * Backing value for progress, starting as not loading.
     */
    private val loadingState = MutableLiveData(false)
    /**
     * The user id and name are read once, when the view model is built; uploadImage needs the id,
     * and the success path force-unwraps the name.
     */
    private val signedInUserId = signedInUserRepository.getUserId()
    private val signedInUserName = signedInUserRepository.getUserName()

    override val progress: MutableLiveData<Boolean>
        get() = loadingState

    fun startAccessCheck() {
        // With no card format, no check is started and no callback ever runs.
        if (cardFormat == null) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            checkAccessPinCameraUseCase.execute(AccessRequirementsUseCase.Input(cardFormat)) {
                when (it) {
                    is AccessRequirementsUseCase.AccessRequirement.CameraRequired -> {
                        accessNavigator.onCardFormatSelected(cardFormat)
                    }

                    is AccessRequirementsUseCase.AccessRequirement.NotRequired -> {
                        // The card is issued through its provider before the navigator is called.
                        DralaniaAccess.performAccessAction(
                            cardFormat.cardProvider,
                            AccessAction.IssueCard(cardFormat)
                        )
                        accessNavigator.showCardFormatError(cardFormat)
                    }

                    is AccessRequirementsUseCase.AccessRequirement.PinRequired -> {
                        accessNavigator.showCardFormat(cardFormat)
                    }
                }
            }
        }
    }

    fun uploadImage(imageUri: Uri?, onFinished: () -> Unit) {
        // This uses the LiveData value setter, so uploadImage has to be called on the main thread.
        progress.value = true
        // A null URI or a missing user id throws at this point, after progress has already been
        // set to true.
        val imageUri = imageUri!!.toString()
        val userId = signedInUserId ?: throw Exception("Signed in user ID is required")
        val request = PhotoUploadWorker.buildRequest(
            imageUri,
            userId,
            null,
        )
        workManager.enqueue(request)
        val workInfo = workManager.getWorkInfoByIdLiveData(request.id)
        // observeForever is used because a ViewModel has no lifecycle owner of its own; the
        // observer removes itself below.
        workInfo.observeForever(object : Observer<WorkInfo?> {
            override fun onChanged(it: WorkInfo?) {
            if (it?.state?.isFinished == true) {
                // Removing the observer as soon as a terminal state arrives means the result is
                // handled once.
                workInfo.removeObserver(this)
                when (it.state) {
                    WorkInfo.State.SUCCEEDED -> {
                        // The worker reports the uploaded image id under this key, and the id is
                        // force-unwrapped when the request is built.
                        val imageId = it.outputData.getString("imageId")
                        viewModelScope.launch(Dispatchers.IO) {
                            accessApi.updateUserPhoto(
                                signedInUserName!!,
                                UpdateUserAcsPhotoRequestJson(imageId!!)
                            ).execute()
                            // The photo is loaded again in a separate launcher, so onFinished does not wait
                            // for it.
                            CoroutineLauncher.launch {
                                acsUserPhotoRepository.refresh()
                            }
                            // postValue is needed here because this coroutine runs on the IO
                            // dispatcher.
                            progress.postValue(false)
                            onFinished()
                        }
                    }

                    else -> {
                        // Failed or cancelled work lands here; observer callbacks run on the main
                        // thread, so the direct setter is fine.
                        progress.value = false
                        onFinished()
                    }
                }
            }
            }
        })
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }
}
