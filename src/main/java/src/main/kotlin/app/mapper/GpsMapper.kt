package app.mapper

import app.converter.Transformer
import app.link.Gps
import com.mitanix.baseapp.data.json.entity.GpsJson

/**
 * Převaděč nad komponentní třídou [Gps] domény a její náhradní reprezentací v podobě
 * [GpsJson], jako ekvivalent k typu *JSON* ze strany kontraktu s API.
 */
object GpsMapper : Transformer {
    /**
     * Any other type, including null, throws ClassCastException.
     */
    override fun apply(value: Any?): Any {
        return toDomain(value as GpsJson)
    }

    override fun invert(value: Any?): Any {
        return toJson(value as Gps)
    }

    /**
     * Order is lat then lng. Both are positional, so swapping them compiles silently.
     */
    fun toDomain(json: GpsJson) = Gps(json.lat, json.lng)

    fun toJson(entity: Gps): GpsJson = TODO()
}
