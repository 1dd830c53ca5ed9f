package com.mitanix.component_access.ui.viewmodel

import access.checkin.CreateParkingReservationUseCase
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.parking.BookableSpotsRepository
import app.parking.ParkingCardListRepository
import app.parking.ParkingSpotListLoader
import app.storage.MessageNotifier
import app.util2.CoroutineLauncher
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.R
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingSpot
import license.access.LicenseAccessView
import org.joda.time.MutableInterval
import settings.repository.SettingsRepository

/**
 * The parking reservation screen (63): the time to park (the picker's interval), the spots free then
 * (the loader's recommendations) and the one chosen, and the reservation of it for the user.
 */
class ParkingReservationViewModel(
    private val parkingReservation: ParkingReservation?,
    appStateRepository: AppStateRepository,
    val accessNavigator: LicenseAccessView,
    private val createParkingReservationUseCase: CreateParkingReservationUseCase,
    private val parkingCardListRepository: ParkingCardListRepository,
    private val signedInUserRepository: SignedInUserRepository,
    private val bookableSpotsRepository: BookableSpotsRepository,
    settingsRepository: SettingsRepository,
    private val parkingSpotListLoader: ParkingSpotListLoader,
) : ViewModel(), ProgressViewModel {

    /** Why no reservation can be made. */
    enum class ErrorMessageType { NO_PARKING_SPOT_FOR_DATE, NO_PARKING_SPOT_FOR_COMPANY, NO_LICENSE_PLATE }

    override val progress = MutableLiveData(false)

    /** Whether the reservation can be sent: a spot is chosen and nothing stands in the way. */
    val progress2 = MutableLiveData(false)

    val appState: LiveData<AppState> = appStateRepository.stateHolder

    /** The time to park, as the picker shows and changes it; a change loads the spots again. */
    val dateRange: MutableLiveData<MutableInterval> = parkingSpotListLoader.interval

    /** How many days ahead a spot can be reserved (the building's parking settings). */
    val maxDuration: Int? = settingsRepository.valueState.value?.modules?.parking?.reservationDaysAhead

    /** The spots free for the chosen time. */
    val reservations: LiveData<List<ParkingSpot>?> = parkingSpotListLoader.list

    /** The spot chosen in the list. */
    val selectedCar = MutableLiveData<ParkingSpot>()

    /** The first of: no licence plate, no spot for the user's company, no spot free at that time. */
    val errorMessage: LiveData<ErrorMessageType?> = MediatorLiveData<ErrorMessageType?>().apply {
        val update = {
            value = when {
                parkingCardListRepository.list.value?.isEmpty() == true -> ErrorMessageType.NO_LICENSE_PLATE
                bookableSpotsRepository.valueLive.value == 0 -> ErrorMessageType.NO_PARKING_SPOT_FOR_COMPANY
                parkingSpotListLoader.list.value?.isEmpty() == true -> ErrorMessageType.NO_PARKING_SPOT_FOR_DATE
                else -> null
            }
        }
        addSource(parkingCardListRepository.list) { update() }
        addSource(bookableSpotsRepository.valueLive) { update() }
        addSource(parkingSpotListLoader.list) { update() }
    }

    init {
        observeSources(createParkingReservationUseCase.loading)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        parkingCardListRepository.refresh()
        bookableSpotsRepository.refresh()
        parkingSpotListLoader.refresh()
    }

    /** Reserves the chosen spot for the chosen time; done, the finished screen follows. */
    fun createReservation() {
        val userUuid = signedInUserRepository.getUserName() ?: return
        val spot = selectedCar.value ?: return
        val interval = dateRange.value ?: return
        progress2.value = false
        createParkingReservationUseCase.execute(
            CreateParkingReservationUseCase.Input(userUuid, spot.uuid, interval.start, interval.end)
        ) { result ->
            when (result) {
                is CreateParkingReservationUseCase.CreateReservationResult.Success ->
                    CoroutineLauncher.launch { accessNavigator.openParkingReservationFinished() }
                is CreateParkingReservationUseCase.CreateReservationResult.Error ->
                    result.exception.message?.let { MessageNotifier.showMessage(it) }
                is CreateParkingReservationUseCase.CreateReservationResult.ConnectionFailed ->
                    MessageNotifier.showStringResource(R.string.connection_failed)
            }
            progress2.postValue(selectedCar.value != null && errorMessage.value == null)
        }
    }
}
