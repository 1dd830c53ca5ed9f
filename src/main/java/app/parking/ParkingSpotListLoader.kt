package app.parking

import access.api.ParkingApi
import androidx.lifecycle.w_2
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
) : ListViewModel<ParkingSpot>(ParkingSpotMapper.instance) {
    val interval = w_2<MutableInterval>()

    val spots: w_2<List<ParkingSpot>> = w_2<List<ParkingSpot>>()

    init {
        // Reload whenever the requested interval changes.
        interval.k {
            refresh()
        }

        // This runs after the interval hook above, so setting the first interval goes through that
        // reload path.
        updateInterval()
    }

    override fun load(): List<ParkingSpot> {
        var spots: List<ParkingSpot> = emptyList()

        val user = signedInUserRepository.currentUser.f() as User?

        executeCallSilently(
            parkingApi.getParkingRecommendations(
                companyUuid = user?.company?.uuid,
                startDate = formatIsoDateTime(interval.f()!!.start),
                endDate = formatIsoDateTime(interval.f()!!.end),
            ),
        ) { spotsResponse -> spots = spotsResponse.mapNotNull { mapItem(it) } }

        // Stays empty unless the success callback runs.
        return spots
    }

    private fun updateInterval() {
        // The start is at least 15 minutes after now in the app zone, and ceilToQuarterHour is
        // applied to that shifted time.
        val now = DateTime.now().toAppZone().plusMinutes(15)

        val start: DateTime = ceilToQuarterHour(now)

        // Use a one-hour window only if it ends on the start's date. For example, a 23:30 start
        // would cross midnight, so the end is derived from start another way.
        val end = if (isSameDate(start, start.plusHours(1))) {
            start.plusHours(1)
        } else {
            start.h().K().o()
        }

        interval.n(MutableInterval(start, end))
    }
}
