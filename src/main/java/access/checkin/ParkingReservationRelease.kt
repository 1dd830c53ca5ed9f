/*
 * Releases a parking reservation for a chosen time window through the parking API and reports the
 * outcome as one of three results. The caller picks a ReleaseTime subclass, whose window is fixed
 * from the app-zone clock when it is constructed. The body sends that window as ISO strings, and
 * each executeCall callback logs an analytics event before calling onResult.
 */
package access.checkin

import app.analytics.logActionResult
import app.api.executeCall
import app.analytics.ParkingAction
import app.analytics.ParkingEventName
import app.analytics.ParkingScreen
import app.analytics.event.ActionResultType
import app.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.component_access.data.json.entity.ParkingReservationJson
import com.mitanix.component_access.data.json.request.ReleaseParkingReservationRequestJson
import com.mitanix.component_access.data.provider.ParkingWidgetProvider
import com.mitanix.component_access.domain.entity.ParkingReservation
import app.util2.formatIsoDateTime
import app.util2.toAppZone
import app.loading.GuardedLoadingBase
import access.api.ParkingApi
import app.access.mapping.ParkingReservationMapper
import app.parking.ParkingReservationListRepository
import retrofit2.Response
import app.widget.AppWidgetUpdater

class ParkingReservationRelease(
    private val parkingApi: ParkingApi,
    private val parkingReservationRepository: ParkingReservationListRepository,
    private val analytics: FirebaseAnalytics
) : GuardedLoadingBase<ParkingReservationRelease.ReleaseInput, ParkingReservationRelease.ReleaseResult>() {

    data class ReleaseInput(
        val userUuid: String,
        val parkingReservationUuid: String,
        val releaseParkingTime: ParkingReservationRelease.ReleaseTime
    )

    sealed class ReleaseResult {
        /**
         * The nothing parameter can only hold null, so every ConnectionFailed instance equals
         * every other.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : ReleaseResult()
        /**
         * Carries the API's user_message as the exception message rather than the ApiError itself.
         */
        data class Error(val exception: Exception) : ReleaseResult()
        /**
         * parkingReservation is null when the success response has no body.
         */
        data class Success(val parkingReservation: ParkingReservation?) : ReleaseResult()
    }

    /**
     * The private constructor limits windows to the subclasses below, each reading DateTime.now()
     * as it is built, so an instance kept past midnight still sends its original range. Default
     * example on a Wednesday: plusWeeks(1) gives next Wednesday, withDayOfWeek(1) moves to that
     * week's Monday 00:00, and the end is that week's Saturday 00:00 plus one or two days, giving
     * Sunday to Sunday when enabled or Monday to Monday otherwise.
     */
    sealed class ReleaseTime private constructor(
        val from: org.joda.time.DateTime,
        val to: org.joda.time.DateTime
    ) {

        /**
         * Sends the two given instants as they are, with no start-of-day or zone adjustment.
         */
        data class CustomRelease(val customReleaseFrom: org.joda.time.DateTime, val customReleaseTo: org.joda.time.DateTime) : ReleaseTime(customReleaseFrom, customReleaseTo)

        /**
         * With release enabled, the window starts one day before the Y(1).withDayOfWeek(1) point and ends one
         * day after the Y(1).withDayOfWeek(6) point. Otherwise it starts on the first point and ends two days
         * after the second.
         */
        class DefaultRelease : ReleaseTime(
            org.joda.time.DateTime.now().toAppZone().withTimeAtStartOfDay().plusWeeks(1).withDayOfWeek(1).minusDays(if (isReleaseEnabled()) 1 else 0),
            org.joda.time.DateTime.now().toAppZone().withTimeAtStartOfDay().plusWeeks(1).withDayOfWeek(6).plusDays(if (isReleaseEnabled()) 1 else 2)
        )

        /**
         * Runs from the current instant to the next app-zone midnight, covering the rest of today.
         */
        class TodayToTomorrowRelease : ReleaseTime(
            org.joda.time.DateTime.now().toAppZone(),
            org.joda.time.DateTime.now().toAppZone().withTimeAtStartOfDay().plusDays(1)
        )

        /**
         * Covers all of tomorrow, midnight to midnight, whatever time it is created.
         */
        class TomorrowRelease : ReleaseTime(
            org.joda.time.DateTime.now().toAppZone().withTimeAtStartOfDay().plusDays(1),
            org.joda.time.DateTime.now().toAppZone().withTimeAtStartOfDay().plusDays(2)
        )

        /**
         * Joda weeks start on Monday, so on a Sunday withDayOfWeek(6) moves back to the day
         * before.
         */
        class WeekRelease : ReleaseTime(
            org.joda.time.DateTime.now().toAppZone(),
            org.joda.time.DateTime.now().toAppZone().withTimeAtStartOfDay().withDayOfWeek(6).plusDays(if (isReleaseEnabled()) 1 else 2)
        )

        companion object {
            /**
             * Read once, when the companion is first used, and kept for the life of the process,
             * so BaseApplication.instance must already be set then.
             */
            private val releaseEnabled = BaseApplication.instance.isSundayWorkday()
            fun isReleaseEnabled() = releaseEnabled
        }
    }

    /**
     * On success the list refresh and widget broadcast run before the response is mapped, so they
     * happen even when the body is missing.
     */
    override val body = { input: ParkingReservationRelease.ReleaseInput, onResult: (ParkingReservationRelease.ReleaseResult) -> Unit ->
        val json = ReleaseParkingReservationRequestJson(
            input.releaseParkingTime.from.formatIsoDateTime(),
            input.releaseParkingTime.to.formatIsoDateTime()
        )

        executeCall(
            parkingApi.releaseParkingReservation(input.userUuid, input.parkingReservationUuid, json),
            onSuccess = { response: Response<ParkingReservationJson> ->
                parkingReservationRepository.refresh()
                AppWidgetUpdater.sendUpdateBroadcast(BaseApplication.instance, ParkingWidgetProvider::class.java)

                analytics.logActionResult(
                    ActionResultType.EventSuccess,
                    input.parkingReservationUuid,
                    action = ParkingAction.ReleaseParkingReservation,
                    eventName = ParkingEventName,
                    screen = ParkingScreen.Parking
                )

                val body = response.body()
                val parkingReservation = body?.let { ParkingReservationMapper.toEntity(it) }
                onResult(ParkingReservationRelease.ReleaseResult.Success(parkingReservation))
            },
            onError = { apiError: ApiError ->
                analytics.logActionResult(
                    ActionResultType.EventFailure,
                    input.parkingReservationUuid,
                    action = ParkingAction.ReleaseParkingReservation,
                    eventName = ParkingEventName,
                    screen = ParkingScreen.Parking
                )

                onResult(ParkingReservationRelease.ReleaseResult.Error(Exception(apiError.user_message)))
            },
            onFailure = {
                analytics.logActionResult(
                    ActionResultType.EventFailure,
                    input.parkingReservationUuid,
                    action = ParkingAction.ReleaseParkingReservation,
                    eventName = ParkingEventName,
                    screen = ParkingScreen.Parking
                )

                onResult(ParkingReservationRelease.ReleaseResult.ConnectionFailed())
            }
        )
    }
}
