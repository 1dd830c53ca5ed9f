package navigation

import app.link.NavItem

/** The moves of the reservation screens, named for the graph's actions (AppNavigator implements them). */
interface ReservationRepository {
    /** Product list (25): a product's detail. */
    fun openReservationProduct(reservationProduct: NavItem)

    /** Product list (25): my reservations. */
    fun openDestination1302()

    /** Product list (25): a new reservation. */
    fun openDestination1303()

    /** Product detail (26): the reservation made, as JSON. */
    fun openReservationItem1304(reservationJson: String, isEdited: Boolean)

    /** Product detail (26): the additional information of a reservation. */
    fun openProductReservation1305(productId: Long, reservationId: Long?)

    /** Additional information (29): the reservation made, as JSON. */
    fun openReservationItem1306(reservationJson: String, isEdited: Boolean)

    /** Reservation success (27): my profile. */
    fun openDestination1307()

    /** Reservation success (27): editing the reservation. */
    fun openReservationProduct1308(productReservation: NavItem)

    /** Edit reservation (28): the product's detail. */
    fun openProductReservation1309(productId: Long, reservationId: Long)

    /** Edit reservation (28): the dashboard, once the reservation is deleted. */
    fun openDestination1310()
}
