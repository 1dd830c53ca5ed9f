/*
 * Reads and writes ReservationJson as a JSON string through a Moshi adapter built anew on each
 * call.
 */
package app.mapper.reservation

import app.converter.Transformer
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.squareup.moshi.Moshi

object ReservationJsonMapper : Transformer<String, ReservationJson>{

    /**
     * A JSON null literal yields null from Moshi; it becomes a thrown Throwable.
     */
    override fun toEntity(json: String) = Moshi.Builder().build().adapter(ReservationJson::class.java).fromJson(json)
        ?: throw Throwable("reservation from json is null")

    override fun toJson(entity: ReservationJson): String =
        Moshi.Builder().build().adapter(ReservationJson::class.java).toJson(entity)
}
