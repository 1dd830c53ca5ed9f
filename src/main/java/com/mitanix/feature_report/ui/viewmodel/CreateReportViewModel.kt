package com.mitanix.feature_report.ui.viewmodel

import access.photo.PhotoEditor
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.account.AppStateRepository
import app.account.LocationRepository
import app.account.SignedInUserRepository
import app.jobs.CreateServiceTicket
import app.jobs.CreateServiceTicket.ServiceTicketResult
import app.listing.SingleEventLiveData
import app.storage.MessageNotifier
import app.ui.state2.Loadable
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_report.R
import navigation.ReportNavigator

/**
 * Create a report (destination 21): the building and location picked from the sites, what is
 * wrong and the photos, sent as a service ticket; then the report sent (22).
 */
class CreateReportViewModel(
    appStateRepository: AppStateRepository,
    signedInUserRepository: SignedInUserRepository,
    private val reportNavigator: ReportNavigator,
    private val createServiceTicketUseCase: CreateServiceTicket,
    firebaseAnalytics: FirebaseAnalytics,
    locationRepository: LocationRepository
) : ViewModel(), ProgressViewModel, Loadable, PhotoEditor {

    override val progress = MutableLiveData(false)

    /** The selected photo's sheet: shown while a photo is selected (progressState is the same event). */
    override val loadingState = SingleEventLiveData<Boolean>()

    override val progressState: SingleEventLiveData<Boolean> get() = loadingState

    val appState = appStateRepository.valueState

    val sitesLocationRepository = locationRepository

    /** The buildings, each with its locations. */
    val sites = locationRepository.list

    /** The selected building's id. */
    val titleText = MutableLiveData<String?>()

    /** The selected location's id. */
    val detailText = MutableLiveData<String?>()

    val descriptionText = MutableLiveData<String?>()

    /** The description's error (a string resource), null for none. */
    val messageState = MutableLiveData<Int?>()

    private val photos = MutableLiveData<List<Image>>(emptyList())
    private var selectedPhoto: Image? = null

    init {
        observeSources(createServiceTicketUseCase.loading)
    }

    override fun getPhotosLiveData() = photos

    override fun getPhotoLiveData(): LiveData<Boolean> = photos.map { it.isEmpty() }

    override fun getCurrentPhoto() = selectedPhoto

    override fun setSelectedPhoto(value: Image?) {
        selectedPhoto = value
    }

    override fun notifyPhotosChanged() = clearSelectedPhoto()

    override fun onClickDeletePhoto(id: Image?) = removePhoto(id)

    fun send() {
        messageState.value = null
        createServiceTicketUseCase.execute(
            CreateServiceTicket.Input(titleText.value, detailText.value, descriptionText.value ?: "", photos.value)
        ) {
            when (it) {
                is ServiceTicketResult.Success -> reportNavigator.openDestination1100()
                is ServiceTicketResult.EmptyDescription -> messageState.postValue(R.string.report_error_no_description)
                is ServiceTicketResult.BuildingNotSelected,
                is ServiceTicketResult.LocationNotSelected -> MessageNotifier.showStringResource(R.string.report_error_incomplete)
                is ServiceTicketResult.ErrorMessage -> MessageNotifier.showMessage(it.errorMessage)
                is ServiceTicketResult.Failed -> MessageNotifier.showStringResource(R.string.connection_error_common)
            }
        }
    }

    /** The offline screen's first action: the web view (70). */
    fun onBackClicked() = reportNavigator.openDestination1102()

    /** The offline screen's second action: the report screen anew. */
    fun navigate() = reportNavigator.openDestination1103()

    override fun reload() = sitesLocationRepository.checkRefresh()

    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }
}
