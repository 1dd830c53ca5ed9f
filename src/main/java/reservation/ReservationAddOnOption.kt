package reservation

/**
 * A selectable choice for an add-on field. Both id and label may be null.
 */
data class ReservationAddOnOption(
    val id: Int?,
    val label: String?,
)
