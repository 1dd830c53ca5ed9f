/*
 * Converts a reservation product JSON object into the ReservationProduct domain entity, field by
 * field. Images, the next available frame, the company and the add-on fields go through their own
 * mappers, and null nested values stay null. The type string is looked up among
 * ReservationAssetType constants, and three flags get defaults when absent.
 */
package app.mapper.reservation

import app.converter.Transformer
import app.mapper.ImageMapper
import app.util.findEnumConstant
import com.mitanix.component_reservation.data.json.entity.ReservationProductJson
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import reservation.ReservationProduct

object ReservationProductMapper : Transformer<ReservationProductJson, ReservationProduct> {

    override fun toEntity(reservationProductJson: ReservationProductJson):
        ReservationProduct {
            val annotation = reservationProductJson.annotation
            val id = reservationProductJson.id
            // A missing images list stays null rather than becoming empty; the same holds for
            // fields below.
            val images = reservationProductJson.images?.map { image ->
                ImageMapper.toDomain(image)
            }
            val location = reservationProductJson.location
            val maxReservationBefore = reservationProductJson.max_reservation_before
            val name = reservationProductJson.name
            val nextAvailableFrame = reservationProductJson.next_available_frame?.let {
                ReservationFrameMapper.toEntity(it)
            }
            val status = reservationProductJson.status
            val weekStatus = reservationProductJson.week_status
            val type = ReservationAssetType::class.findEnumConstant(reservationProductJson.type)
            val count = reservationProductJson.count
            val timeFrom = reservationProductJson.time_from
            val timeTo = reservationProductJson.time_to
            val company = reservationProductJson.company?.let {
                ReservationCompanyMapper.toEntity(it)
            }
            // Absent flags default to no extra info required and not sensitive, but to bookable.
            val isAdditionalInfoRequired = reservationProductJson.is_additional_info_required ?: false
            val additionalInfoQuestion = reservationProductJson.additional_info_question
            val isSensitive = reservationProductJson.is_sensitive ?: false
            val isBookable = reservationProductJson.is_bookable ?: true
            val fields = reservationProductJson.fields?.map { field ->
                ReservationAddOnFieldMapper.toEntity(field)
            }
            val protectionLength = reservationProductJson.protection_length
            // Arguments are positional, so their order must match ReservationProduct's
            // constructor; swapping two neighbours of the same type would still compile and
            // silently mix the fields.
            return ReservationProduct(annotation, id, images, location, maxReservationBefore, name, nextAvailableFrame, status, weekStatus, type, count, timeFrom, timeTo, company, isAdditionalInfoRequired, additionalInfoQuestion, isSensitive, isBookable, fields, protectionLength)
    }

    override fun toJson(entity: ReservationProduct):
        ReservationProductJson {
            throw NotImplementedError()
    }
}
