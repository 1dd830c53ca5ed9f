/*
 * Maps a tree of add-on field JSON into ReservationAddOnField entities, recursing into nested
 * fields and handing options to ReservationAddOnOptionMapper; the type string is looked up among
 * ReservationAddOnFieldType constants.
 */
package app.mapper.reservation

import app.converter.Transformer
import app.util.findEnumConstant
import com.mitanix.component_reservation.data.json.entity.ReservationAddOnFieldJson
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import kotlin.random.Random
import reservation.ReservationAddOnField

object ReservationAddOnFieldMapper : Transformer<ReservationAddOnFieldJson, ReservationAddOnField> {

    /**
     * Seeded with a fixed value, so generated ids follow the same sequence on each run of the
     * process.
     */
    private val defaultId = Random(568)

    override fun toEntity(
        json: ReservationAddOnFieldJson,
    ): ReservationAddOnField {
        // A field without an id gets a random one, which serves both as its own id and as the
        // parent id given to its nested fields.
        val parentId = json.id ?: defaultId.nextInt()
        return ReservationAddOnField(
            fields = json.fields?.map {// Nested fields get this field's id as their parent id
                it.parentId = parentId
                toEntity(it)
            },
            id = parentId,
            max = json.max,
            min = json.min,
            options = json.options?.map { ReservationAddOnOptionMapper.toEntity(it) },
            required = json.required,
            type = ReservationAddOnFieldType::class
                .findEnumConstant(json.type),
            label = json.label,
            parentId = json.parentId,
            value = json.value
        )
    }

    override fun toJson(entity: ReservationAddOnField): ReservationAddOnFieldJson = TODO()
}
