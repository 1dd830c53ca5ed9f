/*
 * Serializable reservation product record where only id, isAdditionalInfoRequired and isBookable
 * are non-null, so every other field may be absent.
 */
package reservation

import com.mitanix.component_reservation.domain.entity.ReservationAssetType

import java.io.Serializable

/**
 * images and fields are untyped lists, and Java serialization writes their elements and the nested
 * frame and company objects along with the rest.
 */
data class ReservationProduct(
    val annotation: String?,
    val id: Long,
    val images: List<*>?,
    val location: String?,
    val maxReservationBefore: Int?,
    val name: String?,
    val nextAvailableFrame: ReservationFrame?,
    val status: String?,
    val weekStatus: String?,
    val type: ReservationAssetType?,
    val count: Int?,
    val timeFrom: String?,
    val timeTo: String?,
    val company: ReservationCompany?,
    val isAdditionalInfoRequired: Boolean,
    val additionalInfoQuestion: String?,
    val sensitive: Boolean?,
    val isBookable: Boolean,
    val fields: List<*>?,
    val protectionLength: Float?
): Serializable
