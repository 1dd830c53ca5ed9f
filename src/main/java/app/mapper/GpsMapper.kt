package app.mapper

import app.converter.Transformer
import app.link.Gps
import com.mitanix.baseapp.data.json.entity.GpsJson

/**
 * Převaděč nad komponentní třídou [Gps] domény a její náhradní reprezentací v podobě
 * [GpsJson], jako ekvivalent k typu *JSON* ze strany kontraktu s API.
 */
object GpsMapper : Transformer<GpsJson, Gps> {
    /**
     * Any other type, including null, throws ClassCastException.
     */
    override fun toEntity(json: GpsJson): Gps = toDomain(json)


    /**
     * Order is lat then lng. Both are positional, so swapping them compiles silently.
     */
    fun toDomain(json: GpsJson) = Gps(json.lat, json.lng)

    override fun toJson(entity: Gps): GpsJson = TODO()
}
