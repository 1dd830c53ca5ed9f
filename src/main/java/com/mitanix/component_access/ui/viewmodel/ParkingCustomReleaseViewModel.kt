/*
 * Lets the user release a parking reservation for a chosen range of days. updateSelectedRange
 * turns the picker's millisecond pair into a start and end DateTime, and rangeSelected follows
 * whether a range exists. releaseReservation sends that range, the signed-in user name and the
 * reservation uuid to the release use case, and keeps rangeSelected false until the result
 * arrives. The progress flag follows the use case's loading.
 */
package com.mitanix.component_access.ui.viewmodel

import app.account.SignedInUserRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.domain.entity.ParkingReservation
import license.access.LicenseAccessView
import app.storage.MessageNotifier
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import com.mitanix.component_access.R
import access.checkin.ParkingReservationRelease
import app.util2.getBuildingTimeZone
import app.util2.isToday

class ParkingCustomReleaseViewModel(
    private val accessNavigator: LicenseAccessView,
    private val parkingReservation: ParkingReservation,
    signedInUserRepository: SignedInUserRepository,
    private val releaseParkingReservationUseCase: ParkingReservationRelease,
) : ViewModel(),

    ProgressViewModel {

    private val signedInUser: SignedInUserRepository = signedInUserRepository
    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

    val selectedRange = MutableLiveData<Pair<DateTime, DateTime>?>(null)

  /**
   * androidx map returns a MediatorLiveData, which is a MutableLiveData, so the cast holds and
   * releaseReservation can post to it directly. While it is observed, each later selectedRange
   * change sets it again from whether the range is null.
   */
  val rangeSelected: MutableLiveData<Boolean> =
      selectedRange.map { it != null } as MutableLiveData<Boolean>

    init {
        observeSources(releaseParkingReservationUseCase.loading)
    }

    /**
     * Needs a selected range and a non-null user name, because both are read with !!. Call it only
     * after updateSelectedRange.
     */
    fun releaseReservation() {
        rangeSelected.postValue(false)
        releaseParkingReservationUseCase.execute(
            ParkingReservationRelease.ReleaseInput(
                userUuid = signedInUser.getUserName()!!,
                parkingReservationUuid = parkingReservation.uuid,
                releaseParkingTime = ParkingReservationRelease.ReleaseTime.CustomRelease(selectedRange.value!!.first, selectedRange.value!!.second)
            )
        ) { result ->
            when (result) {
                is ParkingReservationRelease.ReleaseResult.Success -> {
                    MessageNotifier.showStringResource(R.string.parking_reservation_released)
                    accessNavigator.hideLoading()
                }
                is ParkingReservationRelease.ReleaseResult.Error ->
                    result.exception.message?.let { MessageNotifier.showMessage(it) }
                is ParkingReservationRelease.ReleaseResult.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.connection_failed)
                }
            }

            // Restored after every result, including errors and connection failures (posted: the
            // result comes on the use case's thread).
            rangeSelected.postValue(true)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun observeSources(vararg datas: LiveData<*>) {
        super.observeSources(*datas)
    }

    /**
     * The picker's millis are read as UTC instants. A null pair or null element gives the current
     * time, because Joda treats a null instant as now. Only the year and day of year are kept.
     * Example: a start on day 120 (not today) and an end on day 122 give midnight of day 120 to
     * midnight of day 123 in the building zone, so the end is exclusive and three whole days are
     * covered.
     */
    fun updateSelectedRange(selectedRangeInMillis: Pair<Long?, Long?>?) {
        val utcForSelection = DateTimeZone.UTC
        val startUtcForSelection = DateTime(
            selectedRangeInMillis?.first,
            utcForSelection
        )
        val endUtcForSelection = DateTime(
            selectedRangeInMillis?.second,
            utcForSelection
        )
        // Both branches build the end the same way. Only the start differs: for today it starts
        // from DateTime.now() in the default zone, otherwise from now in getBuildingTimeZone().
        selectedRange.value =
            if (startUtcForSelection.isToday())
                // For today the start is the current time cut to the minute, e.g. 14:37:52.300
                // becomes 14:37:00.000, so time already past is not included.
                DateTime.now()
                    .withYear(startUtcForSelection.year)
                    .withDayOfYear(startUtcForSelection.dayOfYear)
                    .withTime(DateTime.now().toLocalTime())
                    .withSecondOfMinute(0).withMillisOfSecond(0) to
                        DateTime.now(getBuildingTimeZone())
                            .withYear(endUtcForSelection.year)
                            .withDayOfYear(endUtcForSelection.dayOfYear)
                            .withTimeAtStartOfDay()
                            .plusDays(1)
            else
                DateTime.now(getBuildingTimeZone())
                    .withYear(startUtcForSelection.year)
                    .withDayOfYear(startUtcForSelection.dayOfYear)
                    .withTimeAtStartOfDay() to
                        DateTime.now(getBuildingTimeZone())
                            .withYear(endUtcForSelection.year)
                            .withDayOfYear(endUtcForSelection.dayOfYear)
                            .withTimeAtStartOfDay()
                            .plusDays(1)
    }
}
