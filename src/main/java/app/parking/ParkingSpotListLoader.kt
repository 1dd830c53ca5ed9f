/*
 * Loads recommended parking spots for the time window held in interval. The init block observes
 * interval before posting the first window, so every posted window, the first included, triggers
 * refresh. fetchList then builds its request from that window's start and end.
 */
package app.parking

import access.api.ParkingApi
import androidx.lifecycle.MutableLiveData
import app.access.mapping.ParkingSpotMapper
import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.listing.ListViewModel
import app.util2.ceilToQuarterHour
import app.util2.formatIsoDateTime
import app.util2.isSameDate
import app.util2.toAppZone
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.domain.entity.ParkingSpot
import org.joda.time.DateTime
import org.joda.time.MutableInterval

class ParkingSpotListLoader(
    private val parkingApi: ParkingApi,
    private val signedInUserRepository: SignedInUserRepository,
) : ListViewModel<ParkingSpot>(ParkingSpotMapper) {
    /**
     * Must hold a value before fetchList runs, since fetchList reads it with !!.
     */
    val interval = MutableLiveData<MutableInterval>()

    init {
        // Reload whenever the requested interval changes.
        interval.observeForever {
            refresh()
        }

        updateInterval()
    }

    override fun fetchList(): List<ParkingSpot> {
        var spots: List<ParkingSpot> = emptyList()

        val user = signedInUserRepository.valueState.value

        // spots stays empty unless the callback runs, and items that mapItem turns into null are
        // dropped.
        executeCallSilently(
            parkingApi.getParkingRecommendations(
                companyUuid = user?.company?.uuid,
                from = interval.value!!.start.formatIsoDateTime(),
                to = interval.value!!.end.formatIsoDateTime(),
            ),
        ) { spotsResponse -> spots = spotsResponse.mapNotNull { mapItem(it) } }

        return spots
    }

    private fun updateInterval() {
        val now = DateTime.now().toAppZone().plusMinutes(15)

        val start: DateTime = ceilToQuarterHour(now)

        // Example: if start is 23:30, one hour later falls on the next date, so end becomes
        // 23:59:59.999 of the start's day.
        val end = if (start.isSameDate(start.plusHours(1))) {
            start.plusHours(1)
        } else {
            start.millisOfDay().withMaximumValue()
        }

        interval.postValue(MutableInterval(start, end))
    }
}
