/*
 * Validates the company, building and floor chosen on the location step and reports the first one
 * that is missing. When all three are present, it reports the company and floor ids instead. The
 * checks run in a fixed order, company then building then floor, so only one invalid result is
 * reported even when several fields are null. Every branch logs exactly one analytics event on the
 * location screen before calling the callback once.
 */
package app.auth.steps

import app.analytics.event.ActionResultType
import app.analytics.AnalyticsParams
import app.analytics.EventFieldGroup
import app.analytics.EventLevel
import app.analytics.logActionResult
import app.loading.GuardedLoadingBase
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location

class LocationCheckAction(private val firebaseAnalytics: FirebaseAnalytics) :
    GuardedLoadingBase<LocationCheckAction.Input, LocationCheckAction.LocationResult2>() {

    /**
     * Any field may be null, and a null field is what the body treats as invalid.
     */
    data class Input(
        val company: CompanyDetail?,
        val building: Location?,
        val floor: Location?,
    )

    sealed class LocationResult2 {
        /**
         * The invalid results carry no data. Their nullable Nothing parameter only lets each one
         * be a data class.
         */
        data class InvalidCompany(private val nothing: Nothing? = null) : LocationResult2()
        data class InvalidBuilding(private val nothing: Nothing? = null) : LocationResult2()
        data class InvalidFloor(private val nothing: Nothing? = null) : LocationResult2()

        /**
         * The building is checked but not returned, so only the company and floor ids reach the
         * caller.
         */
        data class Success(
            val companyId: Long,
            val floorId: Long,
        ) : LocationResult2()
    }

    override val body: (Input, (LocationResult2) -> Unit) -> Unit =
        { input, onResult ->
            when {
                input.company == null -> {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.ActionInvalidForm,
                        eventName = AnalyticsParams.LocationEventName,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.LocationScreenName,
                    )
                    onResult(LocationResult2.InvalidCompany())
                }
                // Example: a company set with building and floor both null gives InvalidBuilding,
                // because the building check comes before the floor check.
                input.building == null -> {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.ActionInvalidForm,
                        eventName = AnalyticsParams.LocationEventName,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.LocationScreenName,
                    )
                    onResult(LocationResult2.InvalidBuilding())
                }
                input.floor == null -> {
                    firebaseAnalytics.logActionResult(
                        ActionResultType.ActionInvalidForm,
                        eventName = AnalyticsParams.LocationEventName,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.LocationScreenName,
                    )
                    onResult(LocationResult2.InvalidFloor())
                }
                else -> {
                    // Only this branch logs EventSuccess; the three invalid branches each log
                    // ActionInvalidForm.
                    firebaseAnalytics.logActionResult(
                        ActionResultType.EventSuccess,
                        eventName = AnalyticsParams.LocationEventName,
                        context = EventFieldGroup.Auth,
                        screen = EventLevel.LocationScreenName,
                    )
                    // The earlier null checks smart-cast company and floor to non-null here, so
                    // their ids are read without null handling.
                    onResult(
                        LocationResult2.Success(
                            companyId = input.company.id,
                            floorId = input.floor.id,
                        )
                    )
                }

            }

        }
}
