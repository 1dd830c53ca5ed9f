package reservationrepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.api.executeCallSilently
import app.domain.repo.ReservationApi
import app.listing.ListViewModel
import app.mapper.reservation.ReservationFrameMapper
import app.util2.formatIsoDate
import org.joda.time.DateTime
import org.joda.time.LocalDate
import reservation.ReservationFrame

/** The reservation frames of one product on the day of [startDate], loaded from the API. */
class ReservationFramesRepository(
    private val productId: Long,
    private val reservationApi: ReservationApi
) : ListViewModel<ReservationFrame>(ReservationFrameMapper) {

    var startDate: DateTime? = null

    /**
     * The days of the loaded frames, null when the day has none. It is given when a load has ended,
     * so it comes after the frames themselves.
     */
    val frameDates: LiveData<List<LocalDate>?> = MediatorLiveData<List<LocalDate>?>().apply {
        addSource(getIsLoading()) { loading ->
            if (loading == false) value = list.value?.map { it.from.toLocalDate() }?.distinct()?.ifEmpty { null }
        }
    }

    override fun fetchList(): List<ReservationFrame>? {
        val date = startDate ?: return null
        var frames: List<ReservationFrame>? = null
        executeCallSilently(reservationApi.getReservationFrames(productId, date.formatIsoDate(), FRAMES_PER_DAY)) {
            frames = it.reservations_frames.orEmpty().mapNotNull(this::mapItem)
        }
        return frames
    }

    private companion object {
        // A day of 15-minute frames
        const val FRAMES_PER_DAY = 96
    }
}
