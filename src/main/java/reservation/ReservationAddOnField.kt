/*
 * One add-on input of a reservation, possibly with nested fields, with checks of its mutable value
 * against required and number-range rules.
 */
package reservation

import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType.NUMBER_FIELD
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType.TOGGLE
import java.io.Serializable

data class ReservationAddOnField(
        val fields: List<ReservationAddOnField>?,
        val id: Int,
        val max: Long?,
        val min: Long?,
        val options: List<ReservationAddOnOption>?,
        val required: Boolean?,
        val type: ReservationAddOnFieldType?,
        val label: String?,
        val parentId: Int?,
        var value: Any?,
) : Serializable {
        /**
         * The value is missing when a required TOGGLE is not exactly true, or when any required
         * value is null or blank as text. For example, a required toggle holding false is missing.
         */
        val isRequiredValueMissing: Boolean
                get() = (type == TOGGLE && (required == true && value != true)) || (required == true && value?.toString().isNullOrBlank())

        /**
         * Optional fields with an empty value are never out of range. Only NUMBER_FIELD with both
         * bounds is checked, and text that is not a whole number counts as 0. With min 1 and max
         * 10, "15" and "abc" are out of range and "5" is not.
         */
        val isValueOutOfRange: Boolean
                get() =
                        if (required == true || (value != null && value.toString().isBlank().not()))
                                type == NUMBER_FIELD && min != null && max != null && (((value?.toString()?.toLongOrNull() ?: 0L) > max) || ((value?.toString()?.toLongOrNull() ?: 0L) < min))
                        else false
}
