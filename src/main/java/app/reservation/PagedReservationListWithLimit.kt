/*
 * Requests only products with the dashboard flag true, 10 per page, or with no page size when
 * BuildingConfig.isSlgFamily() returns true.
 */
package app.reservation

import com.mitanix.base.domain.BuildingConfig
import app.domain.repo.ReservationApi

class PagedReservationListWithLimit(reservationApi: ReservationApi) :
    ReservationProductList(reservationApi) {
    override val pageSize: Int? = if (BuildingConfig.isSlgFamily()) null else 10
    override val available: Boolean? = true
}
